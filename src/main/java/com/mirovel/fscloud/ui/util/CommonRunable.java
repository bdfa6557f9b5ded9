/*
 * A Runnable that calls its OnRun callback, passing itself so the callback can read the two int
 * slots. The no-arg constructor skips the lifecycle check. The others hold the checker weakly, and
 * run only while it is reachable and isLifeAlive returns true.
 */
package com.mirovel.fscloud.ui.util;

import com.mirovel.fscloud.base.WeakParamObj;

import java.lang.ref.WeakReference;

public class CommonRunable implements Runnable {
    private boolean isSkipLife;
    private OnRun onRun;
    private int intValue1, intValue2;
    private WeakReference<ILifeChecker> chekerWeak;
    public CommonRunable() {
        isSkipLife = true;
    }

    public CommonRunable(ILifeChecker checker) {
        // A null checker leaves no reference while the check stays on, so run never calls back.
        if (checker != null)
            chekerWeak = new WeakReference<>(checker);
    }

    public CommonRunable(ILifeChecker checker, int int1) {
        this(checker);
        intValue1 = int1;
    }

    @Override
    public void run() {
        ILifeChecker lifeChecker = WeakParamObj.getWeakObj(chekerWeak);
        // Without a callback nothing runs; the lifecycle test comes next, so a dead host also
        // drops the call.
        if (onRun == null) return;
        if (!isSkipLife && (lifeChecker == null || !lifeChecker.isLifeAlive())) {
            return;
        }
        onRun.onRun(this);
    }

    public CommonRunable setOnRun(OnRun onRun) {
        this.onRun = onRun;
        return this;
    }

    public interface OnRun {
        void onRun(CommonRunable r);
    }

    public int getInt1() {
        return intValue1;
    }

    public CommonRunable setInt1(int int1) {
        this.intValue1 = int1;
        return this;
    }

    public int getInt2() {
        return intValue2;
    }

    public CommonRunable setInt2(int int2) {
        this.intValue2 = int2;
        return this;
    }
}
