package com.velnenor.mirrorlink.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * CtaManager class.
 */
public class CtaManager {

    private static final String CTA_PACKAGE = "com.velnenor.cta";

    /**
     * Check the model of device.
     *
     * @param context the Context to retrieve system resources.
     * @return true if Chinese model, otherwise false.
     */
    public static boolean isChinaModel(Context context) {
        // The presence of the CTA package is the only thing checked.
        return isPackageInstalled(context, CTA_PACKAGE);
    }

    /**
     * Returns true only when a context and package manager are present and the package is found; a
     * null context, a null package manager or an unknown package all give false.
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {
        boolean packageInstalled = false;
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    packageInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException exp) {
                packageInstalled = false;
            }
        }
        return packageInstalled;
    }

}
