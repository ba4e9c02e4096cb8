/*
 * Drives the subnet dialog activity. Its four number pickers show the stored subnet, and only the
 * third picker has a range. OK stores the picked third segment, sends a change_ip bundle to the GA
 * provider and, only while USB function ncm is on, clears and re-sets ncm. Cancel finishes without
 * storing, reporting or touching USB. The pickAndClick helper gives every test the same path:
 * open, pick, click, idle.
 */
package com.velnenor.mirrorlink.manualswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.NumberPicker;

import com.velnenor.mirrorlink.common.DhcpPreferences;
import com.velnenor.mirrorlink.stubs.GaDataProviderStandIn;
import com.velnenor.mirrorlink.stubs.ShadowUsbDevice;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MirrorLinkChangeIpSegmentActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A field initializer runs once per test instance, so each test gets its own provider with an
     * empty received list, registered before any activity starts.
     */
    private final GaDataProviderStandIn ga = Robolectric.setupContentProvider(
            GaDataProviderStandIn.class, GaDataProviderStandIn.AUTHORITY);

    @Before
    public void newUsbDevice() {
        // The shadow keeps its current function and history in static fields that outlive a test,
        // so they are cleared before each one.
        ShadowUsbDevice.reset();
    }

    /** Opens the dialog, picks the third segment and clicks the button. */
    private Activity pickAndClick(int third, int which) {
        // setupActivity runs the full lifecycle, so the dialog is already showing when the latest
        // dialog is fetched.
        Activity activity = Robolectric.setupActivity(MirrorLinkChangeIpSegmentActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.third_picker)).setValue(third);
        // The click runs the button's listener, and idling then runs any work it posted. Storage,
        // GA calls and finishing are therefore done before the caller checks them.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickersShowStoredSubnetAndOkStoresThirdAndRestartsNcm() {
        ShadowUsbDevice.currentFunction = "ncm";
        Robolectric.setupActivity(MirrorLinkChangeIpSegmentActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.mil_strings_change_ip_subnet_txt), shadowOf(dialog).getTitle());
        int[] ids = {R.id.first_picker, R.id.second_picker, R.id.third_picker, R.id.fourth_picker};
        // Each entry is value, min, max. The first, second and fourth pickers have min equal to
        // max, so only the third can change, between 31 and 40, and it starts at the default 32.
        int[][] shown = {{192, 192, 192}, {168, 168, 168}, {32, 31, 40}, {0, 0, 0}};
        for (int i = 0; i < ids.length; i++) {
            NumberPicker picker = dialog.findViewById(ids[i]);
            assertEquals(Arrays.toString(shown[i]), Arrays.toString(new int[] {
                    picker.getValue(), picker.getMinValue(), picker.getMaxValue()}));
        }

        assertTrue(pickAndClick(35, DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertEquals("192.168.35.0/24", DhcpPreferences.getSubnetAddressStringWithCidr(context));
        assertTrue(ga.received.get(0).getBoolean("change_ip"));
        // The function is first set to null, then to ncm again; the shadow records each
        // setCurrentFunction call in order.
        assertEquals(Arrays.asList(null, "ncm"), ShadowUsbDevice.functionsSet);
    }

    @Test
    public void okWithNcmOffStoresWithoutTouchingUsb() {
        pickAndClick(35, DialogInterface.BUTTON_POSITIVE);
        assertEquals(35, DhcpPreferences.getThirdSegment(context));
        // reset left currentFunction null, so ncm is not enabled. OK stores 35 but sets no USB
        // function.
        assertEquals(List.of(), ShadowUsbDevice.functionsSet);
    }

    @Test
    public void cancelChangesNothing() {
        ShadowUsbDevice.currentFunction = "ncm";
        assertTrue(pickAndClick(35, DialogInterface.BUTTON_NEGATIVE).isFinishing());
        // Even with ncm on, the default 32 stays, no GA bundle is sent and no USB function is set.
        assertEquals(32, DhcpPreferences.getThirdSegment(context));
        assertEquals(List.of(), ga.received);
        assertEquals(List.of(), ShadowUsbDevice.functionsSet);
    }
}
