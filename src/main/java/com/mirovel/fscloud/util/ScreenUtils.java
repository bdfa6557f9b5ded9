/*
 * Returns the screen height in pixels from the context's current display metrics.
 */
package com.mirovel.fscloud.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
