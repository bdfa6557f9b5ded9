/*
 * Base for fragments: a subclass supplies a layout id, which is inflated and bound with
 * ButterKnife, then unbound when the view goes. On attach the host context is kept as merchant
 * listener (strong, cleared on detach) and as lifecycle checker (weak), and onPrepare and onEnd
 * are forwarded to that checker. It also shows centered, restyled toasts and one tracked progress
 * dialog guarded by isLifeAlive, and sends merchant requests whose result hooks are left empty for
 * subclasses.
 */
package com.mirovel.fscloud.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.ui.dia.ProgressDiaFrag;
import com.mirovel.fscloud.ui.util.ILifeChecker;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements ILifeChecker {

    private Unbinder mUnbinder;
    protected ProgressDiaFrag progressDia;
    protected OnMerchantListener merchantListener;
    /**
     * Weak and never cleared here; getParentLifeChecker gives null once the host is collected.
     */
    protected WeakReference<ILifeChecker> parentChecherWeak;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked on its own; one the host lacks leaves its field null.
        if (context instanceof OnMerchantListener) {
            this.merchantListener = (OnMerchantListener) context;
        }
        if (context instanceof ILifeChecker) {
            this.parentChecherWeak = new WeakReference<ILifeChecker>((ILifeChecker) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager adds the view to the container itself.
        View view = inflater.inflate(obtainLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran; unbinding drops references to the destroyed views.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // askGetMerchant returns false from here on.
        this.merchantListener = null;
    }

    protected abstract int obtainLayoutRes();


    public boolean onBackPress() {
        return false;
    }


    @Override
    public boolean isLifeAlive() {
        // True for CREATED, STARTED and RESUMED, false for INITIALIZED and DESTROYED; the state is
        // logged on every call.
        Log.i("ssss", "isLifeAlive: state=" + getLifecycle().getCurrentState() + "   " + this);
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    @Override
    public void onPrepare(final String fragTag, final int fragLevel, final Object extra) {
        ILifeChecker parentChecker;
        // Dropped silently when no host checker was attached or it has been collected.
        if ((parentChecker = getParentLifeChecker()) != null) {
            parentChecker.onPrepare(fragTag, fragLevel, extra);
        }
    }

    @Override
    public void onEnd(final String fragTag, final int fargLevel, final Object extra) {
        ILifeChecker parentChecker;
        if ((parentChecker = getParentLifeChecker()) != null) {
            parentChecker.onEnd(fragTag, fargLevel, extra);
        }
    }

    protected ILifeChecker getParentLifeChecker() {
        return parentChecherWeak != null ? parentChecherWeak.get() : null;
    }

    protected void toast(final String info) {
        // Null and empty text is ignored; the id overload has no such check.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        toastInCenter(info);
    }


    protected void toast(final int infoid) {
        toastInCenter(infoid);
    }

    public void toastInCenter(final String info) {
        Toast toast = Toast.makeText(getContext(), info, Toast.LENGTH_SHORT);
        toast.setText(info);
        showToastCenter(toast);
    }

    public void toastInCenter(final int infoId) {
        Toast toast = Toast.makeText(getContext(), infoId, Toast.LENGTH_SHORT);
        toast.setText(infoId);
        showToastCenter(toast);
    }

    private void showToastCenter(Toast toast) {
        View toastRoot = toast.getView();
        // getView can return null; then only the gravity is applied.
        if (toastRoot != null) {
            // Restyles the platform's message TextView, found by its system id name; 15 is in
            // scaled pixels.
            TextView messageTextView = toastRoot.findViewById(Resources.getSystem().getIdentifier("message", "id", "android"));
            if (messageTextView != null) {
                messageTextView.setTextColor(Color.WHITE);
                messageTextView.setTextSize(15);
            }
            toastRoot.setBackgroundResource(R.drawable.bg_corners_black_toast);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    protected boolean isTesting() {
        return false;
    }

    /**
     * True only when a host listener received the request.
     */
    protected boolean askGetMerchant(final String extra) {
        if (this.merchantListener != null) {
            this.merchantListener.onMerchantGetting(extra);
            return true;
        } else {
            return false;
        }
    }

    protected boolean askGetMerchant() {
        return askGetMerchant(null);
    }

    public void onMerchantGeted(Merchant merchant) {
    }

    public void onMerchantGettedFailed() {
    }


    public interface OnMerchantListener {
        void onMerchantGetting(final String extra);
    }

    public synchronized void showOrCloseProgressDia(final boolean isShow, final boolean isChildFm) {
        if (!isLifeAlive()) {
            return;
        }
        if (isShow) {
            // Dismissing any existing dialog first keeps at most one referenced by progressDia.
            if (progressDia != null) progressDia.dismissAllowingStateLoss();
            progressDia = new ProgressDiaFrag();
            // isChildFm picks this fragment's child manager instead of the one holding this
            // fragment.
            progressDia.show(isChildFm ? getChildFragmentManager() : getFragmentManager(), "progressFrg");
        } else {
            // Allowing state loss avoids the exception dismiss throws after state is saved;
            // progressDia stays set.
            if (progressDia != null) progressDia.dismissAllowingStateLoss();
        }
    }
}
