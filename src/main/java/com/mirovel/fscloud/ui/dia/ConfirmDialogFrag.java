/*
 * Shows a message taken from its arguments and reports which button was tapped to the host
 * activity. onClick sends 1 for the ok button and 0 for any other view, then dismisses.
 */
package com.mirovel.fscloud.ui.dia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseDialogFragment;

/**
 * Message with 取消 / 确定. The tap is reported to the host activity's OnConfirmCallback (0 cancel,
 * 1 confirm); the dialog then closes whatever the callback returns.
 */
public class ConfirmDialogFrag extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_MSG = "msg";

    public static ConfirmDialogFrag newInstance(String message, int type) {
        ConfirmDialogFrag fragment = new ConfirmDialogFrag();
        Bundle args = new Bundle();
        // The message is kept in the arguments bundle, so it survives recreation of the dialog.
        args.putString(ARG_MSG, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentRes() {
        return R.layout.dia_confirm;
    }

    @Override
    protected void initViews(Dialog dialog, Bundle savedInstanceState) {
        ((TextView) dialog.findViewById(R.id.dia_confirm_msg)).setText(getArguments().getString(ARG_MSG));
        dialog.findViewById(R.id.dia_confirm_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.dia_confirm_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((OnConfirmCallback) getActivity()).onConfirmCallback(v.getId() == R.id.dia_confirm_ok ? 1 : 0);
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public interface OnConfirmCallback {
        boolean onConfirmCallback(int clickItem);
    }
}
