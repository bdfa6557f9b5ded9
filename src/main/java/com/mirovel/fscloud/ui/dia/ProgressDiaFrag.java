/*
 * Progress dialog built from its layout. It differs from the base class only in that outside
 * touches do not close it.
 */
package com.mirovel.fscloud.ui.dia;

import android.app.Dialog;
import android.os.Bundle;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseDialogFragment;

/**
 * The spinner shown while a request runs.
 */
public class ProgressDiaFrag extends BaseDialogFragment {

    @Override
    protected void initViews(Dialog dialog, Bundle savedInstanceState) {
        // A touch outside the spinner no longer dismisses it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getContentRes() {
        return R.layout.dia_progress;
    }
}
