/*
 * Base for dialog fragments that build their dialog from a subclass layout. onCreateDialog gets a
 * dialog from createDialog and drops the default title when isNoDefTitle is set. It then sets the
 * content resource if it is nonzero and hands over to initViews. show and dismissAllowingStateLoss
 * are overridden to tolerate saved state or a finishing activity. The class also holds an optional
 * ICallBack and a base URL for subclasses.
 */
package com.mirovel.fscloud.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.mirovel.fscloud.ui.util.ILifeChecker;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements ILifeChecker {
    public static final int WHAT_DISMISS = -2;

    /**
     * Must be set before onCreateDialog runs, because requestWindowFeature has to come before
     * setContentView.
     */
    protected boolean isNoDefTitle = true;

    protected ICallBack callBack;

    public ICallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    protected String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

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
    public void onStart() {
        super.onStart();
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepare(String netTag, int id, Object obj) {

    }

    @Override
    public void onEnd(String netTag, int id, Object obj) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState);
        int res = getContentRes();
        if (isNoDefTitle) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // 0 means the subclass provides content itself, through initViews or createDialog.
        if (res != 0) {
            dialog.setContentView(res);
        }
        initViews(dialog, savedInstanceState);
        return dialog;
    }

    protected abstract void initViews(Dialog dialog, Bundle savedInstanceState);

    protected Dialog createDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    protected abstract int getContentRes();

    @Override
    public boolean isLifeAlive() {
        Log.i("ssss", "isLifeAlive: state=" + getLifecycle().getCurrentState() + "   " + this);
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    protected void toast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public String getOwnerName() {
        return "" + this;
    }

    /**
     * False before the dialog exists or after it is gone.
     */
    public boolean isShowing() {
        return (getDialog() != null && getDialog().isShowing());
    }

    /**
     * Failures such as an unknown resource id are caught and printed, not thrown.
     */
    protected void toast(int res) {
        try {
            Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing when detached or when the host activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    protected <E> E getWeakObj(WeakReference<E> weakReference) {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Receives the dialog fragment itself along with a Message.
     */
    public interface ICallBack {
        public void onCallBackMsg(BaseDialogFragment dialogFragment, Message msg);
    }

}
