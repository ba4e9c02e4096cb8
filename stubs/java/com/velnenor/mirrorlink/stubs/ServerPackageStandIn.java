/*
 * Stand-in for the installed MirrorLink server package: installs stubs/server11, which aapt packages
 * into target/server11.apk (its path in the system property server.apk), in Robolectric's package
 * manager, so that createPackageContext reads its ml_version string.
 */
package com.velnenor.mirrorlink.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class ServerPackageStandIn {

    public static final String PACKAGE_NAME = "com.velnenor.mirrorlink.server11";

    private ServerPackageStandIn() {
    }

    public static void install(final Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE_NAME;
        info.applicationInfo.sourceDir = System.getProperty("server.apk");
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
