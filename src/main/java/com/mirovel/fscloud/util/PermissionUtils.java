package com.mirovel.fscloud.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check.
 */
public class PermissionUtils {

    /**
     * @return null when every permission is granted, else the ones not granted (also added to out)
     */
    public static String[] checkPermissions(Activity activity, List<String> out, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) return null;
        if (out != null) out.addAll(missing);
        return missing.toArray(new String[0]);
    }
}
