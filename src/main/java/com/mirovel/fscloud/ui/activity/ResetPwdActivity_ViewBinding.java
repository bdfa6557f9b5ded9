/*
 * Binds ResetPwdActivity's clear button as the clearView field and forwards its debounced clicks
 * to clearClick, then detaches the listener and nulls the field in unbind before the base unbind
 * runs.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

public class ResetPwdActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
    private ResetPwdActivity target;

    private View view7f09020a;

    public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.reset_clear, "field 'clearView' and method 'clearClick'");
        // No cast is needed, because clearView is declared as a plain View.
        target.clearView = view;
        view7f09020a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds the target null and throws.
        ResetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clearView = null;

        view7f09020a.setOnClickListener(null);
        view7f09020a = null;
        super.unbind();
    }
}
