/*
 * Drives a two-tab login switch between password mode and code mode. Each tab is a RadioButton
 * with an underline view, all found in the activity's layout. Checking one button enlarges its
 * text, shows its underline and unchecks the other, whose own listener then shrinks and hides its
 * underline. The new mode then goes through dispachModeChange, which notifies the listener only on
 * a real change. destory detaches the check listeners and drops every view reference, so nothing
 * may be called on the helper afterwards.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;
import android.widget.RadioButton;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseActivity;

public class LoginTabHelper {
    public static final int MODE_PWD =201;
    public static final int MODE_CODE =202;
    private int mode;
    private RadioButton cbPwd;
    private RadioButton cbCode;
    private View line1, line2;
    private OnTabModeChangeListener onTabModeChangeListener;

    public LoginTabHelper(BaseActivity activity) {
        initViews(activity);
        // Only an activity that implements the interface hears about mode changes; otherwise the
        // mode is tracked silently.
        if (activity instanceof OnTabModeChangeListener)
            onTabModeChangeListener = (OnTabModeChangeListener) activity;
    }

    private void initViews(BaseActivity activity) {
        cbPwd = activity.findViewById(R.id.login_tab_secret);
        cbCode = activity.findViewById(R.id.login_tab_code);
        line1 = activity.findViewById(R.id.login_tab_l1);
        line2 = activity.findViewById(R.id.login_tab_l2);

        // A checked tab gets 18 text size and a visible underline, and an unchecked tab gets 14
        // and a hidden one.
        cbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbPwd.setTextSize(18.0F);
                line1.setVisibility(View.VISIBLE);
                // Unchecking the other button keeps the two tabs exclusive: its listener then runs
                // with false and resets its text size and underline.
                cbCode.setChecked(false);
                dispachModeChange(MODE_PWD);
            } else {
                cbPwd.setTextSize(14.0F);
                line1.setVisibility(View.GONE);
            }
        });
        cbCode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                cbCode.setTextSize(18.0F);
                line2.setVisibility(View.VISIBLE);
                cbPwd.setChecked(false);
                dispachModeChange(MODE_CODE);
            } else {
                cbCode.setTextSize(14.0F);
                line2.setVisibility(View.GONE);
            }
        });
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode, boolean trigger) {
        // mode starts at 0, so the first setMode with either constant checks a button. The check
        // listener then reports the change whatever trigger is. Because setChecked notifies only
        // on a state change, a button that is already checked fires nothing.
        if (this.mode != mode) {
            if (mode == MODE_PWD) {
                cbPwd.setChecked(true);
            } else if (mode == MODE_CODE) {
                cbCode.setChecked(true);
            }
        } else if (trigger) {
            if (onTabModeChangeListener != null) {
                onTabModeChangeListener.onTabModeChange(mode);
            }
        }
        // Assigned after the branches so the stored mode is correct even when no listener fired. A
        // value that matches neither constant is stored without touching the buttons.
        this.mode = mode;
    }

    private void dispachModeChange(int mode) {
        // The guard stops duplicate notifications when a tab is checked again in the same mode.
        if (mode != this.mode) {
            this.mode = mode;
            if (onTabModeChangeListener != null) {
                onTabModeChangeListener.onTabModeChange(mode);
            }
        }
    }

    public void destory() {
        cbPwd.setOnCheckedChangeListener(null);
        cbCode.setOnCheckedChangeListener(null);
        cbPwd = null;
        line1 = null;
        cbCode = null;
        line2 = null;
        onTabModeChangeListener = null;
    }

    public interface OnTabModeChangeListener {

        public void onTabModeChange(int mode);
    }
}
