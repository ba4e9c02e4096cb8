/*
 * Shows a one-shot dialog that lets the user start MirrorLink over USB. onCreate registers for USB
 * state broadcasts, and the sticky reply sets mUsbState before the dialog is built; the dialog
 * offers OK only when USB is connected or configured. Confirming checks the last MirrorLink mode
 * broadcast and may clear the USB functions. It then sends an analytics flag, selects the ncm
 * function and starts the MirrorLink system service for the owner user. The receiver finishes the
 * activity if USB drops from connected to disconnected, and every dialog exit finishes it too.
 */
package com.velnenor.mirrorlink.manualswitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import com.velnenor.mirrorlink.common.ManualSwitchGaDataUtil;

/**
 * MirrorLinkStartActivity class.
 */
public class MirrorLinkStartActivity extends Activity {

    private static final int DIALOG_ID = 0;
    private static final String SUB_TAG = MirrorLinkStartActivity.class
            .getSimpleName() + "#";
    /**
     * Action of the sticky USB state broadcast; changeUsbState ignores intents with any other
     * action.
     */
    private static String INTENT_ACTION = UsbManager.ACTION_USB_STATE;
    /**
     * Sticky broadcast whose state extra the OK handler compares with
     * EXTRA_MIRRORLINK_STATE_ENTER. A missing extra is read as EXTRA_MIRRORLINK_STATE_EXIT.
     */
    static final String ACTION_MIRRORLINK_MODE = "com.velnenor.intent.action.CAR_MIRRORLINK_MODE";
    private static final String GA_MANUAL_START_EVENT_NAME = "manual_start";
    static final String EXTRA_MIRRORLINK_STATE = "state";
    static final int EXTRA_MIRRORLINK_STATE_EXIT = 0;
    static final int EXTRA_MIRRORLINK_STATE_ENTER = 1;
    private static final String CLASS_MIRRORLINK_SYSTEM_SERVICE =
            "com.velnenor.mirrorlink.MirrorLinkSystemService";
    private static final String PACKAGE_MIRRORLINK_SYSTEM =
            "com.velnenor.mirrorlink.system";
    /**
     * changeUsbState maps the broadcast's connected and configured flags onto these three states.
     */
    private static final int USB_DISCONNECTED = 0;
    private static final int USB_CONNECTED = 1;
    private static final int USB_CONFIGURED = 2;
    /**
     * Written by changeUsbState from onCreate and from the receiver, and read in onCreateDialog.
     * The receiver and the dialog code lock on the activity instance.
     */
    private int mUsbState = USB_DISCONNECTED;
    private UsbManager mUsbMgr;
    private Context mContext;
    private BroadcastReceiver mUsbStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Locks the same monitor as onCreateDialog, so reading the old state and storing the
            // new one happen as one step.
            synchronized (MirrorLinkStartActivity.this) {
                if (MirrorLinkManualSwitchDebug.DBG) {
                    Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onReceive: " + intent.getAction());
                }
                int oldUsbState = mUsbState;
                int newUsbState = changeUsbState(intent);
                // Finishes only on a change into the disconnected state. For example, state 2
                // followed by a broadcast with connected false gives 0 and finishes, while a
                // repeat disconnected broadcast at state 0 does nothing.
                if ((oldUsbState != USB_DISCONNECTED)
                        && (newUsbState == USB_DISCONNECTED)) {
                    MirrorLinkStartActivity.this.finish();
                }
            }
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onCreate");
        }
        super.onCreate(savedInstanceState);
        if (mUsbMgr == null) {
            mUsbMgr = (UsbManager) getSystemService(Context.USB_SERVICE);
        }
        mContext = getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION);
        // For a sticky action, registerReceiver returns the last broadcast or null if there was
        // none, so the state is known before showDialog runs. A null intent sets the state to
        // disconnected.
        Intent intent = this.registerReceiver(mUsbStateReceiver, filter);
        changeUsbState(intent);
        showDialog(DIALOG_ID);
    }

    @Override
    protected void onDestroy() {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "onDestroy");
        }
        super.onDestroy();
        // Pairs with the registration in onCreate; after this the manager reference is cleared.
        this.unregisterReceiver(mUsbStateReceiver);
        mUsbMgr = null;
    }

    /**
     * Called when a dialog is about to be shown.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_ID:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mil_strings_mirrorlink_activator_txt);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Without a USB manager nothing is switched, and the click only finishes the
                    // activity.
                    if (mUsbMgr != null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ACTION_MIRRORLINK_MODE);
                        // A null receiver returns the last sticky mode broadcast without
                        // registering anything.
                        Intent intent = MirrorLinkStartActivity.this
                                .registerReceiver(null, filter);
                        // Intent is null if the mirrorlink mode has never been broadcast.
                        if ((intent == null
                                || intent.getIntExtra(EXTRA_MIRRORLINK_STATE,
                                        EXTRA_MIRRORLINK_STATE_EXIT) != EXTRA_MIRRORLINK_STATE_ENTER)
                                && mUsbMgr.isFunctionEnabled("ncm")) {
                            if (MirrorLinkManualSwitchDebug.DBG) {
                                Log.d(SUB_TAG, "reset network interface");
                            }
                            // This runs when the last broadcast did not report the enter state and
                            // ncm is on. Clearing the functions first means setting ncm below
                            // turns it off and on again; when the state is enter, ncm is set with
                            // no reset.
                            mUsbMgr.setCurrentFunction(null, false);
                        }
                        // Sent with the application context kept in onCreate, before the USB
                        // function is switched.
                        pushStartMirrorLinkEvent();
                        mUsbMgr.setCurrentFunction("ncm", false);
                        // The service starts after ncm has been requested, whether or not the
                        // reset above ran.
                        startMirrorLinkSystemService(mContext);
                    }
                    MirrorLinkStartActivity.this.finish();
                }

            };
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    MirrorLinkStartActivity.this.finish();
                }

            };
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(final DialogInterface dialog) {
                    MirrorLinkStartActivity.this.finish();
                }

            });
            synchronized (this) {
                // OK is offered only for state 1 or 2. When disconnected, the dialog has just a
                // message and Cancel, and both Cancel and dismissal finish the activity.
                if (mUsbState == USB_CONFIGURED
                        || mUsbState == USB_CONNECTED) {
                    builder.setMessage(R.string.mil_strings_dialog_mirrorlink_start_txt);
                    builder.setPositiveButton(android.R.string.ok, okListener);
                } else {
                    builder.setMessage(R.string.mil_strings_dialog_usb_not_connected_txt);
                }
            }

            dialog = builder.create();
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    private int changeUsbState(final Intent intent) {
        // A null intent, as from a first registerReceiver with no sticky broadcast, counts as
        // disconnected.
        if (intent == null) {
            mUsbState = USB_DISCONNECTED;
        } else if (INTENT_ACTION.equals(intent.getAction())) {
            // Missing extras count as false. So configured without connected, or neither flag,
            // both give USB_DISCONNECTED.
            boolean connected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);
            boolean configured = intent.getBooleanExtra(UsbManager.USB_CONFIGURED, false);
            if (MirrorLinkManualSwitchDebug.DBG) {
                Log.d(MirrorLinkManualSwitchDebug.TAG, SUB_TAG + "changeUsbState: " + intent.getAction()
                        + " connected=" + connected + " configured="
                        + configured);
            }
            if (connected && configured) {
                mUsbState = USB_CONFIGURED;
            } else if (connected) {
                mUsbState = USB_CONNECTED;
            } else {
                mUsbState = USB_DISCONNECTED;
            }
        }
        return mUsbState;
    }

    private void pushStartMirrorLinkEvent() {
        if (MirrorLinkManualSwitchDebug.DBG) {
            Log.d(SUB_TAG, "pushStartMirrorLinkEvent()");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(GA_MANUAL_START_EVENT_NAME, true);
        ManualSwitchGaDataUtil.setGaData(mContext, bundle);
    }

    /**
     * Starts the service by explicit package and class name, as the owner user, whichever user
     * this activity runs as.
     */
    private void startMirrorLinkSystemService(final Context context) {
        Intent intent = new Intent()
                .setClassName(PACKAGE_MIRRORLINK_SYSTEM,
                        CLASS_MIRRORLINK_SYSTEM_SERVICE);
        intent.setPackage(PACKAGE_MIRRORLINK_SYSTEM);
        context.startServiceAsUser(intent, UserHandle.OWNER);

    }
}
