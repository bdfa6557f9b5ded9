/*
 * Hands each message, with this handler, to a BaseActivity held weakly, so queued messages do not
 * keep the activity alive and are dropped once it is collected.
 */
package com.mirovel.fscloud.ui.util;

import android.os.Handler;
import android.os.Message;

import com.mirovel.fscloud.base.BaseActivity;

import java.lang.ref.WeakReference;

public class CurrencyHandler extends Handler {

    protected WeakReference<BaseActivity> weak;
    public CurrencyHandler(BaseActivity activity) {
        weak = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseActivity activity = BaseActivity.getWeakObj(weak);
        if (activity == null) return;
        activity.handleMsg(this, msg);
    }
}
