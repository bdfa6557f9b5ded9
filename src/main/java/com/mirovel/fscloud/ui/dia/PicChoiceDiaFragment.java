/*
 * Bottom sheet that lets the user choose camera, album or cancel. Each button goes through
 * onClick, which reports the choice and dismisses. A back press or outside tap goes through
 * onCancel, which reports 0. report sets the reported flag, so the receiver gets at most one call
 * per dialog instance.
 */
package com.mirovel.fscloud.ui.dia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseDialogFragment;

/**
 * Bottom chooser: camera (1), album (2) or cancel (0). The choice is reported once, to the
 * listener given by setItemClick or else to the host activity's IItemClick, together with the
 * request code given by setType.
 */
public class PicChoiceDiaFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The request code handed back untouched as the third argument of itemClick. It stays 0 when
     * setType is not called.
     */
    private int type;
    private IItemClick itemClick;
    /**
     * Set by the first report; any later report from this instance is dropped.
     */
    private boolean reported;

    public PicChoiceDiaFragment() {
    }

    /**
     * Returns this, so setType and setItemClick can be chained after the constructor.
     */
    public PicChoiceDiaFragment setType(int type) {
        this.type = type;
        return this;
    }

    public PicChoiceDiaFragment setItemClick(IItemClick itemClick) {
        this.itemClick = itemClick;
        return this;
    }

    @Override
    protected int getContentRes() {
        return R.layout.dia_pic_choice;
    }

    @Override
    protected void initViews(Dialog dialog, Bundle savedInstanceState) {
        dialog.findViewById(R.id.dia_pic_camera).setOnClickListener(this);
        dialog.findViewById(R.id.dia_pic_album).setOnClickListener(this);
        dialog.findViewById(R.id.dia_pic_cancel).setOnClickListener(this);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit along the bottom
        // edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The camera button gives 1, the album button 2, and the cancel button or any other id 0.
        report(id == R.id.dia_pic_camera ? 1 : id == R.id.dia_pic_album ? 2 : 0);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(0);
    }

    private void report(int choice) {
        if (reported) return;
        reported = true;
        Activity activity = getActivity();
        // A listener given by setItemClick takes priority. Otherwise the host activity must
        // implement IItemClick, or the cast throws ClassCastException.
        IItemClick click = itemClick != null ? itemClick : (IItemClick) activity;
        click.itemClick(activity, choice, type);
    }

    public interface IItemClick {
        /**
         * The second argument receives the choice (0, 1 or 2) and the third receives the value
         * from setType.
         */
        void itemClick(Activity activity, int type, int requestCode);
    }
}
