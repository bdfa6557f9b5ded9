/*
 * Fans each focus change out to two listeners, the target first and then the child; either may be
 * null and is then skipped. Both setters return this for chaining and can swap a listener at any
 * time.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;
import android.view.View.OnFocusChangeListener;

public class CommonFocusChangeListener implements View.OnFocusChangeListener {
    private OnFocusChangeListener childeListener, targetListener;
    public CommonFocusChangeListener(OnFocusChangeListener targetListener) {
        this.targetListener = targetListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (targetListener != null) targetListener.onFocusChange(v, hasFocus);
        if (childeListener != null) childeListener.onFocusChange(v, hasFocus);
    }

    public CommonFocusChangeListener setTargetListener(OnFocusChangeListener targetListener) {
        this.targetListener = targetListener;
        return this;
    }

    public CommonFocusChangeListener setChildeListener(OnFocusChangeListener onFocusChangeListener) {

        this.childeListener = onFocusChangeListener;
        return this;
    }

}
