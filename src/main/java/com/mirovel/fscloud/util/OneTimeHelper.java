/*
 * Throttles actions. isOnce() is true on the first call, and after that only once at least
 * intervalML ms of elapsed realtime have passed since the last true result: with 500, calls at 0,
 * 300 and 500 ms give true, false, true.
 */
package com.mirovel.fscloud.util;

import android.os.SystemClock;

/**
 * Lets one call through per interval; the first call always passes.
 */
public class OneTimeHelper {
    private int intervalML;
    private long lastTime;
    private boolean first = true;

    public OneTimeHelper(int intervalML) {
        this.intervalML = intervalML;
    }

    public void setIntervalML(int intervalML) {
        this.intervalML = intervalML;
    }

    public boolean isOnce() {
        long now = SystemClock.elapsedRealtime();
        if (first || now - lastTime >= intervalML) {
            first = false;
            lastTime = now;
            return true;
        }
        return false;
    }
}
