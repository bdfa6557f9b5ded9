/*
 * Main-thread Handler that forwards each message, with itself, to the weakly held activity's
 * handleMsg; once the activity is collected, messages are dropped.
 */
package com.mirovel.fscloud.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {
    private WeakReference<BaseActivity> acWeak;

    public CommonHandler(BaseActivity ac) {
        // Main looper, so handleMessage runs on the UI thread whichever thread constructs this.
        super(Looper.getMainLooper());
        acWeak = new WeakReference<>(ac);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseActivity ac = getAcFromWeak();
        if (ac != null) {
            ac.handleMsg(this, msg);
        }
    }

    private BaseActivity getAcFromWeak() {
        return acWeak != null ? acWeak.get() : null;
    }
}
