package com.mirovel.fscloud.util;

import android.text.TextUtils;

/**
 * Joins url parts.
 */
public class UrlUtils {

    /**
     * base + path with exactly one '/' between them; a null or empty part gives the other.
     */
    public static String linkUrls(String base, String path) {
        if (TextUtils.isEmpty(base)) return path;
        if (TextUtils.isEmpty(path)) return base;
        int end = base.length();
        while (end > 0 && base.charAt(end - 1) == '/') end--;
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') start++;
        return base.substring(0, end) + "/" + path.substring(start);
    }
}
