/*
 * Shows one dialog that lets the user pick the third octet of the stored subnet address, from 31
 * to 40, while the other three octets stay fixed at their stored values. On OK the choice is
 * written through DhcpPreferences, an analytics flag is sent through ManualSwitchGaDataUtil, and
 * if the USB function named ncm is active it is switched off and back on. OK, Cancel and dismissal
 * each finish the activity, so it lives only as long as the dialog.
 */
package com.velnenor.mirrorlink.manualswitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.velnenor.mirrorlink.common.DhcpPreferences;
import com.velnenor.mirrorlink.common.ManualSwitchGaDataUtil;

/**
 * MirrorLinkChangeIpSegmentActivity class.
 */
public class MirrorLinkChangeIpSegmentActivity extends Activity {

    /**
     * The only dialog id handled here: onCreate passes it to showDialog and onCreateDialog matches
     * on it.
     */
    private static final int DIALOG_ID = 0;
    /**
     * Bounds of the one editable picker; the stored default third octet of 32 falls inside them.
     */
    private static final int THIRD_SEGMENT_MIN = 31;
    private static final int THIRD_SEGMENT_MAX = 40;
    /**
     * Bundle key sent with the value true to the analytics provider when the user confirms with
     * OK.
     */
    private static final String GA_CHANGE_IP_EVENT = "change_ip";
    private static final String SUB_TAG = MirrorLinkChangeIpSegmentActivity.class
            .getSimpleName() + "#";
    /**
     * Application context for the analytics call in pushChangeIpAddressEvent; it is set in
     * onCreate before the dialog can be confirmed.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onCreate");
        }
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // The activity sets no layout of its own, so the managed dialog is its whole UI.
        showDialog(DIALOG_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_ID:

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mil_strings_change_ip_subnet_txt);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The picker is read from the dialog that is showing. If it is missing,
                    // nothing is stored, but the event is still sent and USB is still toggled.
                    AlertDialog dlg = (AlertDialog) dialog;
                    NumberPicker picker = (NumberPicker) dlg
                            .findViewById(R.id.third_picker);
                    if (picker != null) {
                        // setThirdSegment ignores values outside 0..255 and commits synchronously,
                        // so the new octet is stored before ncm is restarted below.
                        DhcpPreferences.setThirdSegment(
                                MirrorLinkChangeIpSegmentActivity.this,
                                picker.getValue());
                    }
                    pushChangeIpAddressEvent();
                    // Restart ncm function to apply new IP-address
                    UsbManager usbMgr = (UsbManager)
                            getSystemService(Context.USB_SERVICE);
                    if (usbMgr != null) {
                        // The function is toggled only when ncm is already on. Otherwise the new
                        // octet is only stored.
                        if (usbMgr.isFunctionEnabled("ncm")) {
                            usbMgr.setCurrentFunction(null, false);
                            usbMgr.setCurrentFunction("ncm", false);
                        }
                    }
                    finish();
                }

            };

            builder.setPositiveButton(android.R.string.ok, okListener);

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }

            });

            LayoutInflater inflater = LayoutInflater.from(builder.getContext());
            View ipSegment = inflater.inflate(R.layout.select_ip_dialog, null);
            NumberPicker picker = (NumberPicker) ipSegment
                    .findViewById(R.id.first_picker);
            int val = DhcpPreferences.getFirstSegment(this);
            // Max and min are set to the same stored value, which locks this picker so it shows
            // the first octet but cannot change it. The second and fourth pickers follow the same
            // pattern; with defaults the four pickers show 192, 168, 32 and 0.
            picker.setMaxValue(val);
            picker.setMinValue(val);
            picker.setValue(val);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // the value cannot be typed in.
            picker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            picker = (NumberPicker) ipSegment
                    .findViewById(R.id.second_picker);
            val = DhcpPreferences.getSecondSegment(this);
            picker.setMaxValue(val);
            picker.setMinValue(val);
            picker.setValue(val);
            picker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            picker = (NumberPicker) ipSegment
                    .findViewById(R.id.third_picker);
            picker.setMaxValue(THIRD_SEGMENT_MAX);
            picker.setMinValue(THIRD_SEGMENT_MIN);
            // Starts at the stored third octet. DhcpPreferences returns 32 when the key is unset
            // or holds a value outside 0..255.
            picker.setValue(DhcpPreferences.getThirdSegment(this));
            // Only this picker is made focusable and given initial focus, because it is the one
            // field the user can change.
            picker.setFocusable(true);
            picker.setFocusableInTouchMode(true);
            picker.requestFocus();
            picker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            picker = (NumberPicker) ipSegment
                    .findViewById(R.id.fourth_picker);
            val = DhcpPreferences.getFourthSegment(this);
            picker.setMaxValue(val);
            picker.setMinValue(val);
            picker.setValue(val);
            picker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            builder.setView(ipSegment);
            dialog = builder.create();

            break;
        default:
            // Any other id falls back to the base Activity behaviour.
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    /**
     * Sends a single boolean flag to the analytics content provider. The OK handler calls it
     * whether or not the USB step below runs.
     */
    private void pushChangeIpAddressEvent() {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(SUB_TAG, "pushChangeIpAddressEvent()");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(GA_CHANGE_IP_EVENT, true);
        ManualSwitchGaDataUtil.setGaData(mContext, bundle);
    }

}
