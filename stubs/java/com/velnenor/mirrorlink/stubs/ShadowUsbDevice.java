/*
 * Stand-in for the USB device behind UsbManager: a Robolectric shadow that keeps the device's current
 * function and every function set, in order (null stands for none). Robolectric's UsbManager reaches
 * no device. One device serves every UsbManager, so its state is static: tests reset it first.
 */
package com.velnenor.mirrorlink.stubs;

import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@Implements(UsbManager.class)
public class ShadowUsbDevice extends ShadowUsbManager {

    public static String currentFunction;
    public static final List<String> functionsSet = new ArrayList<>();

    @Implementation
    protected boolean isFunctionEnabled(final String function) {
        return function.equals(currentFunction);
    }

    @Implementation
    protected void setCurrentFunction(final String functions, final boolean usbDataUnlocked) {
        currentFunction = functions;
        functionsSet.add(functions);
    }

    public static void reset() {
        currentFunction = null;
        functionsSet.clear();
    }
}
