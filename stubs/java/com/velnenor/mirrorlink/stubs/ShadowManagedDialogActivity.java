/*
 * Stand-in for the device's own Activity.showDialog: a Robolectric shadow that runs the platform's
 * code (createDialog -> onCreateDialog(int, Bundle) -> show), so the app's dialogs show as on a device.
 * Robolectric's own showDialog calls only onCreateDialog(int), which the app does not override.
 */
package com.velnenor.mirrorlink.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

    @RealObject
    private Activity managedActivity;

    @Implementation
    @Override
    protected boolean showDialog(final int id, final Bundle args) {
        return reflector(ManagedDialogs.class, managedActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ManagedDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
