/*
 * Base screen for the app: onCreate applies density matching, sets the subclass layout and binds
 * views, and onDestroy clears pending handler work and the progress manager. Network callbacks
 * come in through onPrepare and onEnd. A progress manager decides when the single progress dialog
 * opens or closes, and errors are shown as centered toasts. The class also offers a lazily created
 * shared handler, a tap throttle, and an H5 info request. That request reports to
 * onH5InfoGetResult on both success and failure.
 */
package com.mirovel.fscloud.base;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.fscloud.FscloudApplication;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.ProgressDiaFrag;
import com.mirovel.fscloud.ui.util.ILifeChecker;
import com.mirovel.fscloud.ui.util.IProgressManage;
import com.mirovel.fscloud.ui.util.IntegerMutilProgressManager;
import com.mirovel.fscloud.ui.util.NoneProgressManager;
import com.mirovel.fscloud.util.DateUtil;
import com.mirovel.fscloud.util.OneTimeHelper;
import com.mirovel.fscloud.util.ScreenDensityUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements
        CommonObjNetBack.OnNetGetError, CommonListNetBack.OnListGetError, ILifeChecker {
    /**
     * A tagi with this value makes canShowProgress return false, so that request never opens or
     * closes the progress dialog.
     */
    public static final int TAG_INT_SKIP_PROGRESS=-10;

    public static final String EX_DATAS = "ex_datas";
    protected FscloudApplication mApplication;
    private Unbinder mUnbinder;
    /**
     * Volatile so the double-checked creation in getValuedCommonHandler publishes a fully built
     * handler to other threads.
     */
    private volatile CommonHandler mCommonHandler;
    private OneTimeHelper oneTimeHelper; //防重复点击
    /**
     * Lock used only when creating mCommonHandler.
     */
    protected final Object handlerAsyncObj = new Object();
    protected ProgressDiaFrag progressDia;
    private IProgressManage progressManage;

    /**
     * Density matching runs before setContentView, so inflation happens after whatever it changes.
     * ButterKnife.bind comes after setContentView, so the bound views already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FscloudApplication) getApplication();
        matchDensityAdapter();
        setContentView(obtainLayoutRes());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommonHandler != null) {
            // A null token removes every pending callback and message, so nothing reaches
            // handleMsg after destruction.
            mCommonHandler.removeCallbacksAndMessages(null);
        }
        if (progressManage != null) {
            progressManage.destory();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mApplication = null;
    }

    @Override
    public void onListGetError(Throwable e, String msg, CommonListNetBack<?> bak) {
        toast(msg);
    }

    @Override
    public void onListGetError(Throwable e, String msg, CommonObjNetBack<?> bak) {
        toast(msg);
    }

    /**
     * True in CREATED, STARTED and RESUMED; false before creation and once DESTROYED.
     */
    @Override
    public boolean isLifeAlive() {
        Log.i("ssss", "isLifeAlive: state=" + getLifecycle().getCurrentState()+"   "+this);
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    protected abstract int obtainLayoutRes();

    protected void initNoneProgressManager(){
        progressManage = new NoneProgressManager();
    }

    protected void initIntegerMutilProgressManager(){
        progressManage = new IntegerMutilProgressManager();
    }

    /**
     * With no manager chosen, a NoneProgressManager is used. The dialog opens only when
     * canShowProgress allows it and the manager's prepared returns true. For tagi -10 the &&
     * short-circuits, so prepared is never called.
     */
    @Override
    public void onPrepare(String tags, int tagi, Object obj) {
        if (progressManage == null) {
            initNoneProgressManager();
        }
        Log.i("ssss", "onPrepare: tags=" + tags+"  tagi="+tagi+"  obj="+obj);
        if (canShowProgress(tags,tagi,obj) && progressManage.prepared(tags, tagi)) {
            showOrCloseProgressDia(true);
        }
    }

    protected boolean canShowProgress(String tags,int tagi,Object obj) {
        return tagi!=TAG_INT_SKIP_PROGRESS;
    }

    /**
     * Uses the same filter as onPrepare, so a skipped request is passed to neither prepared nor
     * ended.
     */
    @Override
    public void onEnd(String tags, int tagi, Object obj) {
        if (progressManage == null) {
            initNoneProgressManager();
        }
        Log.i("ssss", "onEnd: tags=" + tags+"  tagi="+tagi+"  obj="+obj);
        if (canShowProgress(tags,tagi,obj) && progressManage.ended(tags, tagi)) {
            showOrCloseProgressDia(false);
        }
    }

    protected void matchDensityAdapter() {
        ScreenDensityUtils.match(this, obtainDesignSize());
    }

    /**
     * Design size passed to ScreenDensityUtils.match; 360 unless a subclass overrides it.
     */
    protected float obtainDesignSize() {
        return 360;
    }

    /**
     * 界面跳转用
     * 默认不携带参数
     */
    public <T extends BaseActivity> Intent createSkipIntent(Class<T> clzz) {
        return new Intent(this, clzz);
    }

    public static <T> T getWeakObj(WeakReference<T> weakReference) {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    //防重复点击
    protected synchronized void initSingleTap(int msGap) {
        if (oneTimeHelper == null) {
            oneTimeHelper = new OneTimeHelper(msGap);
        } else {
            oneTimeHelper.setIntervalML(msGap);
        }
    }

    //防重复点击
    public boolean isSingleTap() {
        // Until initSingleTap is called, every tap counts as a single tap.
        return oneTimeHelper == null || oneTimeHelper.isOnce();
    }

    /**
     * Showing first dismisses any current dialog, so progressDia holds only the newest one.
     * Closing leaves the field set, so a later close dismisses it again.
     */
    protected synchronized void showOrCloseProgressDia(boolean isShow) {
        if (isShow) { //显示
            if (progressDia != null) {
                progressDia.dismissAllowingStateLoss();
            }
            progressDia = new ProgressDiaFrag();
            progressDia.show(getSupportFragmentManager(), "progress");
        } else { //关闭
            if (progressDia != null) {
                progressDia.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 简单的toast，居中弹出
     */
    public void toast(String msg) {
        toastInCenter(msg);
    }

    /**
     * 简单的toast，居中弹出
     */
    protected void toast(int res) {
        toastInCenter(res);
    }

    public void toastInCenter(String msg) {
        Toast toast=Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        showToastCenter(toast);
    }

    public void toastInCenter(int res) {
        Toast toast=Toast.makeText(this, res, Toast.LENGTH_SHORT);
        toast.setText(res);
        showToastCenter(toast);
    }

    /**
     * When getView returns null, the text styling and background are skipped and only center
     * gravity is applied.
     */
    private void showToastCenter(Toast toast){
        View view =toast.getView();
        if (view != null) {
            //获取默认的textview
            TextView tv = view.findViewById(
                    Resources.getSystem().getIdentifier(
                            "message", "id", "android"));
            if (tv != null){
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(15.f);
            }
            //设置默认的toast background
            view.setBackgroundResource(R.drawable.bg_corners_black_toast);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }




    public CommonHandler getCommonHandler() {
        return mCommonHandler;
    }

    /**
     * Double-checked locking: the first null check avoids the lock once the handler exists, and
     * the second stops two threads from both creating one.
     */
    public CommonHandler getValuedCommonHandler() {
        if (mCommonHandler == null) {
            synchronized (handlerAsyncObj) {
                if (mCommonHandler == null) {
                    mCommonHandler = new CommonHandler(this);
                }
            }
        }
        return mCommonHandler;
    }

    public boolean shouldBackWhenLogout() {
        return true;
    }

    /**
     * 处理消息，子类按需重写
     */
    public void handleMsg(Handler handler, Message msg) {

    }


    /**
     * An empty or null rsn only shows a toast, and no request is sent.
     */
    protected void getH5Info(String rsn, Object obj) {
        if (TextUtils.isEmpty(rsn)) {
            toast("rsn 错误");
            return;
        }
        // rsn, this time value and obj are stored on the callback itself. Both lambdas read them
        // back from it, and the error path toasts and then reports null data.
        long time = DateUtil.getCurrentDayTime();
        NetUtils.getNetAdapter().getH5Data(rsn, String.valueOf(time),
                new CommonObjNetBack<H5Data>(this)
        .setOnNetSuc((data, back) -> onH5InfoGetResult(back.getStr1(), back.getaLong(), data, back.getObj()))
        .setStr1(rsn)
        .setOnNetGetError((e, msg, back) -> {
                        toast(msg);
                        onH5InfoGetResult(back.getStr1(), back.getaLong(), null, back.getObj());
                }).setaLong(time).setObj(obj));
    }

    /**
     * 处理获取到的H5 信息，子类按需重写
     */
    protected void onH5InfoGetResult(String rsn, long time, H5Data h5Data, Object obj) {

    }
}
