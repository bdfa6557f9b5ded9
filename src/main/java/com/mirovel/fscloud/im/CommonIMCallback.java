/*
 * Adapts the helpdesk Callback interface so that each success, error or progress event reaches one
 * target. That target is a wrapped Callback if it is still reachable, otherwise the matching OnIM*
 * listener. Every target is held through a WeakReference, so this object never keeps a listener
 * alive. An event whose targets have all been collected is silently dropped. TencentIM and IMInfo
 * are plain payload set by the caller and handed back through getters. Listeners receive this
 * instance, so they can read that payload. The setters return this, so configuration can be
 * chained in any order before the callback is passed to the SDK.
 */
package com.mirovel.fscloud.im;

import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.bean.IMInfo;
import com.mirovel.fscloud.bean.TencentIM;
import com.hyphenate.helpdesk.callback.Callback;

import java.lang.ref.WeakReference;

public class CommonIMCallback extends WeakParamObj implements Callback {
    /**
     * Payload only: this class never reads it, it just returns it through getTencentIM.
     */
    private TencentIM tencentIM;
    private IMInfo imInfo;

    /**
     * Takes priority over the three listeners below: while its referent is alive, none of them is
     * called for any event.
     */
    private WeakReference<Callback> callbackWeak;
    private WeakReference<OnIMSuc> sucWeak;
    private WeakReference<OnIMError> errorWeak;
    private WeakReference<OnIMProgress> progressWeak;

    /**
     * Each listener receives the CommonIMCallback itself, so one listener object can serve many
     * requests and tell them apart by the attached TencentIM or IMInfo.
     */
    public interface OnIMSuc {
        void onImSuc(CommonIMCallback callback);
    }

    public interface OnIMError {
        void onIMError(int code, String desc, CommonIMCallback callback);
    }

    public interface OnIMProgress {
        void onIMProgress(int code, String des, CommonIMCallback callback);
    }

    /**
     * All references start null, so events are dropped until a setter installs a target.
     */
    public CommonIMCallback() {

    }

    public CommonIMCallback(Callback callback) {
        this.callbackWeak = new WeakReference<>(callback);
    }

    @Override
    public void onSuccess() {
        // If the wrapped Callback was never set or has been collected, the lookup yields null and
        // control falls through to OnIMSuc. If that listener is gone too, the success is lost
        // without notice.
        Callback mCallback = getWeakObj(callbackWeak);
        if (mCallback != null) {
            mCallback.onSuccess();
            // This return is what makes the two delivery paths exclusive; removing it would notify
            // both targets.
            return;
        }
        OnIMSuc sucs = getWeakObj(sucWeak);
        if (sucs != null) {
            sucs.onImSuc(this);
        }
    }

    @Override
    public void onError(int code, String error) {
        Callback mCallback = getWeakObj(callbackWeak);
        if (mCallback != null) {
            mCallback.onError(code, error);
            return;
        }
        OnIMError errors = getWeakObj(errorWeak);
        if (errors != null) {
            errors.onIMError(code, error, this);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        Callback mCallback = getWeakObj(callbackWeak);
        if (mCallback != null) {
            mCallback.onProgress(progress, status);
            return;
        }
        OnIMProgress listener = getWeakObj(progressWeak);
        if (listener != null) {
            listener.onIMProgress(progress, status, this);
        }
    }

    /**
     * Each setter replaces the earlier reference outright. Because only a weak reference is kept,
     * the caller must hold the target strongly elsewhere, or it may be collected before the event
     * arrives.
     */
    public CommonIMCallback setCallback(Callback callback) {
        this.callbackWeak = new WeakReference<>(callback);
        return this;
    }


    public CommonIMCallback setOnIMSuc(OnIMSuc sucs) {
        this.sucWeak = new WeakReference<>(sucs);
        return this;
    }

    public CommonIMCallback setOnIMError(OnIMError errors) {
        this.errorWeak = new WeakReference<>(errors);
        return this;
    }

    public CommonIMCallback setOnIMProgress(OnIMProgress progress) {
        this.progressWeak = new WeakReference<>(progress);
        return this;
    }

    public TencentIM getTencentIM() {
        return tencentIM;
    }

    public CommonIMCallback setTencentIM(TencentIM tencentIM) {
        this.tencentIM = tencentIM;
        return this;
    }


    public IMInfo getImInfo() {
        return imInfo;
    }

    public CommonIMCallback setImInfo(IMInfo imInfo) {
        this.imInfo = imInfo;
        return this;
    }
}
