/*
 * Tests the launcher activity's list. The first two rows open the start activity and the subnet
 * activity. A third row appears when the CTA package or the server package is installed. The
 * subnet row's summary tracks the stored third segment. A process running as a non-owner user gets
 * an error dialog over disabled rows, and its OK finishes the activity. The helpers launch with
 * the real launcher intent and read rows as plain strings, so the assertions compare exactly what
 * is displayed.
 */
package com.velnenor.mirrorlink.manualswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.mirrorlink.common.DhcpPreferences;
import com.velnenor.mirrorlink.stubs.ServerPackageStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MirrorLinkManualSwitchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Uses the manifest's launcher intent and runs the lifecycle through resume. The controller is
     * returned so a test can pause and resume the same activity.
     */
    private ActivityController<MirrorLinkManualSwitch> launch() {
        return Robolectric.buildActivity(MirrorLinkManualSwitch.class, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())).setup();
    }

    /** Each row shown, as "title | summary". */
    private static List<String> rows(Activity activity) {
        // Idles first, so the rows reflect any pending updates before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView summary = list.getChildAt(i).findViewById(android.R.id.summary);
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.title)).getText()
                    + (summary.getVisibility() == TextView.VISIBLE ? " | " + summary.getText() : ""));
        }
        return rows;
    }

    private static String startedByRow(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        // The item click goes through the list's click listener. getNextStartedActivity removes
        // the intent it returns from the shadow's queue, so each call reports only the activity
        // that this row started.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsRowsThatOpenTheirDialogsAndUpFinishes() {
        Activity activity = launch().get();
        assertEquals(List.of("MirrorLink activator | Start MirrorLink manually",
                "Change IP subnet | 192.168.32.0/24"), rows(activity));
        assertEquals(MirrorLinkStartActivity.class.getName(), startedByRow(activity, 0));
        assertEquals(MirrorLinkChangeIpSegmentActivity.class.getName(), startedByRow(activity, 1));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsCtaRowsWhereTheCtaPackageIsInstalled() {
        PackageInfo cta = new PackageInfo();
        // A bare PackageInfo under this name is enough to add the row. Only the third row is
        // checked, so this does not fix how many rows the CTA package adds.
        cta.packageName = "com.velnenor.cta";
        cta.applicationInfo = new ApplicationInfo();
        cta.applicationInfo.packageName = cta.packageName;
        shadowOf(context.getPackageManager()).installPackage(cta);
        assertEquals("Network access setup | Choose which MirrorLink apps may use the network",
                rows(launch().get()).get(2));
    }

    @Test
    public void showsServerVersionRowWhereTheServerIsInstalled() {
        // Installs the packaged server APK, whose ml_version string gives the row's title. Exactly
        // three rows shows that no CTA row appears without that package.
        ServerPackageStandIn.install(context);
        List<String> rows = rows(launch().get());
        assertEquals(3, rows.size());
        assertEquals("MirrorLink version 1.1", rows.get(2));
    }

    @Test
    public void nonOwnerGetsErrorDialogOverDisabledScreen() {
        // An Android uid is userId * 100000 + appId, so 10 * 100000 + 10000 is user 10 with app id
        // 10000, not the owner user 0.
        ShadowProcess.setUid(10 * 100000 + 10000);
        Activity activity = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.mil_strings_dialog_error_multiuser_not_owner_txt),
                shadowOf(dialog).getMessage());
        // Called only to idle the looper and fill the list before the rows' enabled state is read.
        rows(activity);
        ListView list = activity.findViewById(android.R.id.list);
        assertFalse(list.getChildAt(0).isEnabled() || list.getChildAt(1).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subnetSummaryFollowsStoredThirdSegmentWhileShownAndOnResume() {
        // The first change is made while the activity is resumed, with no lifecycle step, and must
        // still show. The second is made while paused and must show after resume.
        ActivityController<MirrorLinkManualSwitch> controller = launch();
        DhcpPreferences.setThirdSegment(context, 35);
        assertEquals("Change IP subnet | 192.168.35.0/24", rows(controller.get()).get(1));
        controller.pause();
        DhcpPreferences.setThirdSegment(context, 36);
        controller.resume();
        assertEquals("Change IP subnet | 192.168.36.0/24", rows(controller.get()).get(1));
    }
}
