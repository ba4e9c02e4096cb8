/*
 * Makes no assertions. It sets up what the app reads at start: the server package installed, the
 * GA provider registered, and a sticky USB state that is connected and configured. It then picks
 * the activity from the activity system property, runs it through the full Robolectric lifecycle
 * and prints what a user would see. That is the list rows for the launcher, or the title, message
 * and visible buttons of the latest dialog otherwise.
 */
package com.velnenor.mirrorlink.manualswitch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.mirrorlink.stubs.GaDataProviderStandIn;
import com.velnenor.mirrorlink.stubs.ServerPackageStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, with the stand-ins of stubs/ in place and USB connected:
 * {@code mvn -q test -Dtest=AppStart} starts the launcher activity of the manifest's MAIN/LAUNCHER
 * filter and prints its rows; {@code -Dactivity=MirrorLinkStartActivity} or
 * {@code -Dactivity=MirrorLinkChangeIpSegmentActivity} starts that one and prints its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServerPackageStandIn.install(context);
        // Registers the provider under AUTHORITY, so the app's calls to that authority reach it
        // and each set_data bundle is kept.
        Robolectric.setupContentProvider(GaDataProviderStandIn.class, GaDataProviderStandIn.AUTHORITY);
        // The broadcast is sticky, so an activity that registers for ACTION_USB_STATE later still
        // receives this connected and configured state when it registers.
        context.sendStickyBroadcast(new Intent(UsbManager.ACTION_USB_STATE)
                .putExtra(UsbManager.USB_CONNECTED, true).putExtra(UsbManager.USB_CONFIGURED, true));
        String name = System.getProperty("activity");
        // With no property, the manifest's launcher intent is used. Otherwise the simple name is
        // appended to the app's package name, e.g. -Dactivity=MirrorLinkStartActivity gives that
        // package followed by .MirrorLinkStartActivity.
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, context.getPackageName() + "." + name);
        // The component's class is loaded by name and must extend Activity, or asSubclass throws
        // ClassCastException. setup() runs create through resume before get() returns it.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs any work the activity posted to the main looper, so the views read below are
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        if (name == null) {
            System.out.println("== " + activity.getTitle());
            ListView list = activity.findViewById(android.R.id.list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(android.R.id.title);
                TextView summary = list.getChildAt(i).findViewById(android.R.id.summary);
                // The summary is printed on its own indented line only when visible, so rows
                // without one print just the title.
                System.out.println(title.getText() + (summary.getVisibility() == TextView.VISIBLE
                        ? "\n    " + summary.getText() : ""));
            }
        } else {
            // Requires that the started activity has shown an AlertDialog, since its title and
            // buttons are read next.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("== " + shadowOf(dialog).getTitle());
            if (!TextUtils.isEmpty(shadowOf(dialog).getMessage())) {
                System.out.println(shadowOf(dialog).getMessage());
            }
            // Prints negative then positive, in that order. A button that is not VISIBLE is
            // skipped; the start activity hides its positive button when USB is not connected.
            for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                Button button = dialog.getButton(which);
                if (button.getVisibility() == Button.VISIBLE) {
                    System.out.println("[" + button.getText() + "]");
                }
            }
        }
    }
}
