/*
 * Rewrites density, scaledDensity and densityDpi in both the application's and an activity's
 * display metrics, so that designWidthDp dp spans the screen width. setup() must run before
 * match(), because match() reads the stored application and the font ratio captured at setup.
 * getScreenWidth() returns the width read at setup.
 */
package com.mirovel.fscloud.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen-width adaptation: every activity gets a density of widthPixels / design width (dp).
 */
public class ScreenDensityUtils {
    private static float appDensity;
    private static float appScaledDensity;
    private static int screenWidth;
    private static Application application;

    public static void setup(Application app) {
        application = app;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        appDensity = dm.density;
        appScaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
    }

    public static void match(Activity activity, float designWidthDp) {
        DisplayMetrics appDm = application.getResources().getDisplayMetrics();
        // For a screen 1080 pixels wide and a 360dp design, density becomes 3.0 and densityDpi 160
        // × 3 = 480. scaledDensity keeps the ratio from setup, so setup values of 2.75 and 3.025
        // give 3.3.
        float targetDensity = appDm.widthPixels / designWidthDp;
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        appDm.density = targetDensity;
        appDm.scaledDensity = targetScaledDensity;
        appDm.densityDpi = targetDpi;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = targetDensity;
        dm.scaledDensity = targetScaledDensity;
        dm.densityDpi = targetDpi;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }
}
