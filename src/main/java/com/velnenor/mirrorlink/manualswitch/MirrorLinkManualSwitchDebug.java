package com.velnenor.mirrorlink.manualswitch;

import android.os.Build;

/**
 * MirrorLinkManualSwitchDebug class.
 */
public interface MirrorLinkManualSwitchDebug {

    /**
     * The Constant TAG is used for log tag.
     */
    public static final String TAG = "MirrorLinkManualSwitch";

    /**
     * The Constant DBG is used to decide whether we want to show debug.
     */
    public static final boolean DBG = Build.TYPE.equals("eng") || Build.TYPE.equals("userdebug");

    /**
     * The Constant STRICT_MODE indicates that during debug we can ues strict mode to help reveal
     * various errors.
     */
    public static final boolean STRICT_MODE = true;

}
