/*
 * Reads the app's versionName through PackageManager; when the package lookup fails, it prints the
 * error and returns an empty string.
 */
package com.mirovel.fscloud.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the manifest declares it.
 */
public class VersionUtil {

    public static String getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
