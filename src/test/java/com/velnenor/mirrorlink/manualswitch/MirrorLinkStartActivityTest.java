/*
 * Tests the activity that offers to start MirrorLink manually. It reads two sticky broadcasts sent
 * before it starts: the USB state and the MirrorLink mode. When USB is connected and configured
 * and the mode is exit or never sent, OK clears ncm before setting it. When connected but not
 * configured with mode enter, OK sets ncm once. Either way OK sends a manual_start bundle, starts
 * the system service and finishes. Without a USB broadcast only Cancel shows, and a disconnect
 * while open finishes the activity.
 */
package com.velnenor.mirrorlink.manualswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;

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
public class MirrorLinkStartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GaDataProviderStandIn ga = Robolectric.setupContentProvider(
            GaDataProviderStandIn.class, GaDataProviderStandIn.AUTHORITY);

    @Before
    public void newUsbDevice() {
        ShadowUsbDevice.reset();
    }

    private void usbState(boolean connected, boolean configured) {
        // Sticky, so the activity, which registers after this call, still gets the latest state. A
        // later call replaces it, which is how disconnectWhileOpenFinishes reports the change.
        context.sendStickyBroadcast(new Intent(UsbManager.ACTION_USB_STATE)
                .putExtra(UsbManager.USB_CONNECTED, connected)
                .putExtra(UsbManager.USB_CONFIGURED, configured));
    }

    private void mirrorLinkMode(int state) {
        // Sticky like the USB state, so the mode sent before setup is the one the activity reads.
        context.sendStickyBroadcast(new Intent(MirrorLinkStartActivity.ACTION_MIRRORLINK_MODE)
                .putExtra(MirrorLinkStartActivity.EXTRA_MIRRORLINK_STATE, state));
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so the work the listener posted is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okResetsNcmSendsEventSetsNcmStartsServiceAndFinishes() {
        usbState(true, true);
        // Connected, configured and exited is the case where ncm is cleared before being set
        // again.
        mirrorLinkMode(MirrorLinkStartActivity.EXTRA_MIRRORLINK_STATE_EXIT);
        ShadowUsbDevice.currentFunction = "ncm";
        Activity activity = Robolectric.setupActivity(MirrorLinkStartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.mil_strings_dialog_mirrorlink_start_txt),
                shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(null, "ncm"), ShadowUsbDevice.functionsSet);
        assertTrue(ga.received.get(0).getBoolean("manual_start"));
        // The activity starts the service by its explicit component in the system package.
        // getNextStartedService returns that recorded intent.
        assertEquals("com.velnenor.mirrorlink.system/com.velnenor.mirrorlink.MirrorLinkSystemService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                        .getComponent().flattenToString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okResetsNcmWhenMirrorLinkModeNeverBroadcast() {
        usbState(true, true);
        // With no mode broadcast at all, the reset to null still happens, as it does after exit.
        ShadowUsbDevice.currentFunction = "ncm";
        Robolectric.setupActivity(MirrorLinkStartActivity.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(null, "ncm"), ShadowUsbDevice.functionsSet);
    }

    @Test
    public void okSetsNcmWithoutResetWhenConnectedOnlyOrMirrorLinkEntered() {
        usbState(true, false);
        mirrorLinkMode(MirrorLinkStartActivity.EXTRA_MIRRORLINK_STATE_ENTER);
        ShadowUsbDevice.currentFunction = "ncm";
        Robolectric.setupActivity(MirrorLinkStartActivity.class);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // A single entry: ncm is set with no null reset before it.
        assertEquals(List.of("ncm"), ShadowUsbDevice.functionsSet);
    }

    @Test
    public void notConnectedOffersOnlyCancel() {
        // No usbState call, so there is no sticky USB broadcast, and the activity shows its
        // not-connected message.
        Activity activity = Robolectric.setupActivity(MirrorLinkStartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.mil_strings_dialog_usb_not_connected_txt),
                shadowOf(dialog).getMessage());
        // The positive button is GONE, not just disabled, which leaves Cancel as the only action.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void disconnectWhileOpenFinishes() {
        usbState(true, true);
        Activity activity = Robolectric.setupActivity(MirrorLinkStartActivity.class);
        // Replaces the sticky state with a disconnected one. Idling delivers it to the activity's
        // receiver, which finishes the activity.
        usbState(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
