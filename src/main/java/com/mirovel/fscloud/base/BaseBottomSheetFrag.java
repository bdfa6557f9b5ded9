/*
 * Base for bottom sheet dialogs that keeps one inflated rootView across dialog recreations.
 * onCreateDialog inflates the root and calls initView once, then calls resetView every time. It
 * sets the root as content, takes the BottomSheetBehavior from its parent, and makes that parent
 * transparent. It also waits for the first layout with a nonzero size before calling
 * onRootViewGlobalLayout. onStart expands the sheet, onDestroy detaches the root, and small toast
 * and progress dialog helpers are included.
 */
package com.mirovel.fscloud.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.mirovel.fscloud.ui.util.ILifeChecker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment implements ILifeChecker {
    //视图
    protected Dialog dialog;
    /**
     * At most one is referenced at a time; showProgress closes the previous one.
     */
    protected ProgressDialog progressDialog;
    protected View rootView;
    /**
     * Assigned in onCreateDialog, which DialogFragment runs before onStart uses it.
     */
    protected BottomSheetBehavior mBehavior;
    /**
     * -1 means unset; getPeekHight then falls back to the measured root height.
     */
    protected int peekHeight = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isLifeAlive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the sheet fully open each time the fragment starts.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the kept rootView from its container so the next onCreateDialog can add it
        // again. Without a dialog there is no rootView to detach.
        if (rootView == null) return;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    @Override
    public void onPrepare(String tags, int tagi, Object obj) {

    }

    @Override
    public void onEnd(String tags, int tagi, Object obj) {

    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    public void close(boolean showAnim) {
        // The animated path hides the sheet and dismisses 200 ms later through rootView's queue.
        // Without a behavior, or with showAnim false, it dismisses at once.
        if (showAnim && mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = creatBottomSheetDialog(savedInstanceState);
        // Touches outside the sheet do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // The kept rootView means initView runs once per fragment instance, while resetView runs
        // for every new dialog.
        if (rootView == null) {
            rootView = View.inflate(getContext(), getLayoutResId(), null);
            initView();
        }
        resetView();
        dialog.setContentView(rootView);
        // The parent exists only after setContentView, so this must follow it.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Needed so close can move the sheet to STATE_HIDDEN.
        mBehavior.setHideable(true);
        onViewSetIn();
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Layout passes with zero width or height are ignored. The listener removes itself after
        // the first sized pass, so the hook runs once per dialog.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                if (width > 0 && height > 0) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //在此处修改高度
                    onRootViewGlobalLayout(width, height);
                }
            }
        });
        return dialog;
    }

    protected void onViewSetIn() {

    }

    /**
     * Returns this so it can be chained before showing.
     */
    public BaseBottomSheetFrag setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        return this;
    }

    protected BottomSheetDialog creatBottomSheetDialog(Bundle savedInstanceState){
        return (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    }

    protected void onRootViewGlobalLayout(int width, int height) {
        Log.i("dddd", "onRootViewGlobalLayout: peekHeight=" + peekHeight + "   vh=" + rootView.getHeight());
    }

    /**
     * Example: peekHeight -1 or 0 falls back to rootView.getHeight().
     */
    protected int getPeekHight() {
        if (peekHeight > 0) {
            return peekHeight;
        } else {
            return rootView.getHeight();
        }
    }

    //获取视图布局资源
    public abstract int getLayoutResId();

    //初始化视图内容
    public abstract void initView();

    public void resetView() {

    }

    public String getOwnerName() {
        return "" + this;
    }

    /**
     * Shows nothing for a null or empty message, or when the fragment has no context.
     */
    protected void toast(String msg) {
        if (!TextUtils.isEmpty(msg) && getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void toast(int res) {
        if (getContext() == null) {
            return;
        }
        try {
            Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showProgress(String msg) {
        // A dialog still shown is closed first, so closeProgress always reaches the one shown.
        closeProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void removeClick(View... views) {
        // A null or empty array is ignored, and null entries are skipped by the single-view
        // overload.
        if (views != null && views.length > 0) {
            for (int i = 0; i < views.length; i++) {
                removeClick(views[i]);
            }
        }
    }

    protected void removeClick(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

}
