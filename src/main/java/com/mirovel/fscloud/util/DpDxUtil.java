/*
 * Converts dp to whole pixels and sp to fractional pixels, using the context's current display
 * metrics.
 */
package com.mirovel.fscloud.util;

import android.content.Context;

/**
 * dp/sp to px.
 */
public class DpDxUtil {

    public static int dp2px(Context ctx, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2pxF(Context ctx, float sp) {
        return sp * ctx.getResources().getDisplayMetrics().scaledDensity;
    }
}
