/*
 * Runs the login screen on the shared login base, switching between password and verification-code
 * input through LoginTabHelper. A press on the action button first asks the server for the phone's
 * error count. If it reports too many failures, the user goes to PicCodeActivity, and only a
 * RESULT_OK from there signs in. A successful login saves the user and closes the screen, as does
 * a successful registration.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.CurrencyHandler;
import com.mirovel.fscloud.ui.util.LoginTabHelper;
import com.mirovel.fscloud.ui.util.NoLineClickableSpan;
import com.mirovel.fscloud.util.OneTimeHelper;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseLoginActivity implements LoginTabHelper.OnTabModeChangeListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.login_forgot_pwd)
    protected TextView tvForgot;
    @BindView(R.id.login_to_register)
    protected TextView tvToRegister;

    private LoginTabHelper tabHelper;
    @BindView(R.id.login_input_lay_pwd)
    protected ViewGroup layPwd;
    @BindView(R.id.login_input_lay_code)
    protected ViewGroup layCode;

    /**
     * Request codes that route the registration and picture-check results in onActivityResult.
     */
    private static final int REQUEST_CODE_REGISTER=101;
    private static final int REQUEST_CODE_CHECK_CODE=102;

    /**
     * Set only by a passed picture check and cleared at the start of every signIn, so each new
     * press checks the error count again.
     */
    private boolean canLoginNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置双击防抖时长大一点
        initSingleTap(800);
        titleHelper.setTitle(R.string.log_in);
        tabHelper = new LoginTabHelper(this);
        tabHelper.setMode(LoginTabHelper.MODE_PWD, false);

        //设置点击注册 部分的文字
        String regsiterStr=getString(R.string.no_to_regist);
        SpannableString ss=new SpannableString(regsiterStr);
        // The span covers the last three characters of the registration string, so that resource
        // must end with the three-character link text. Clicking the span calls registerClick.
        ss.setSpan(new GreenTxClickSpan(this,
                        ActivityCompat.getColor(this,R.color.greenTx))
                ,regsiterStr.length()-3,regsiterStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvToRegister.setText(ss);
        // A transparent highlight hides the press highlight, and LinkMovementMethod is what
        // delivers clicks to the span.
        tvToRegister.setHighlightColor(Color.TRANSPARENT);
        tvToRegister.setMovementMethod(LinkMovementMethod.getInstance());

        handler = new CurrencyHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_CODE_REGISTER) {
            if (resultCode==RESULT_OK) {
                //注册成功 finish自己
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CHECK_CODE) {
            // Any result other than RESULT_OK, including backing out, leaves canLoginNow false, so
            // the next press repeats the error-count check.
            canLoginNow = resultCode == RESULT_OK;
            if (canLoginNow) { //验证成功
                signIn();
            }
        }
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void onTabModeChange(int tabMode) {
        Log.i(TAG, "onTabModeChange: mode= " + tabMode);
        // Code mode hides the password layout and makes the forgot link INVISIBLE, which keeps its
        // space in the layout. checkInput(false) then re-checks the inputs for the new mode.
        if (tabMode == LoginTabHelper.MODE_CODE) {
            layCode.setVisibility(View.VISIBLE);
            layPwd.setVisibility(View.GONE);
            tvForgot.setVisibility(View.INVISIBLE);
            checkInput(false);
        } else {
            layPwd.setVisibility(View.VISIBLE);
            layCode.setVisibility(View.GONE);
            tvForgot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler's pending messages so none run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (tabHelper != null)
            tabHelper.destory();
    }

    @Override
    protected int getCodeMode() {
        NetUtils.getNetAdapter();
        // verification code mode for login
        return 1;
    }

    @OnClick(R.id.login_forgot_pwd)
    public void click(View v) {
        skipToBrotherActivity(ForgotActivity.class);
    }

    @Override
    public void actionClick(View view) {
        // With the 800 set in onCreate, a repeated press that isSingleTap rejects is ignored.
        if (!isSingleTap()) {
            return;
        }
        //是否需要滑动验证
        if (canLoginNow) {
            signIn();
        } else {
            checkPhoneFail(etPhone.getText().toString());
        }
    }

    @Override
    protected void whenCountDownFinish() {
        // After the countdown the get-code view is re-enabled only if the phone field still holds
        // a valid phone.
        changeGetCodeViewEnableByStr(etPhone.getText().toString());
    }

    @Override
    protected boolean isOtherMatched() {
        // Code mode needs exactly 6 characters, so 7 gives false, while password mode needs at
        // least 6. Any other mode returns false.
        if (tabHelper.getMode() == LoginTabHelper.MODE_CODE) {
            return etCode.getText().toString().trim().length() == 6;
        } else if (tabHelper.getMode() == LoginTabHelper.MODE_PWD) {
            return etPwd.getText().toString().trim().length() >= 6;
        }
        return false;
    }

    @Override
    protected void whenPhoneMatched(String s) {
        if (tabHelper.getMode() == LoginTabHelper.MODE_CODE) {
            btnAction.setEnabled(etCode.getText().toString().trim().length() == 6);
            // The get-code view stays disabled while a countdown is running, that is while
            // countDownTime is above 0.
            tvGetCode.setEnabled(countDownTime > 0 ? false : true);
        } else {
            btnAction.setEnabled(etPwd.getText().toString().trim().length() >= 6);
        }
    }

    private void changeGetCodeViewEnableByStr(String phone) {
        tvGetCode.setEnabled(phone != null && checkIsPhone(phone.trim()) && countDownTime <= 0);
    }

    private void checkPhoneFail(String phone) {
        ArrayMap<String,Object> map=new ArrayMap<>();
        map.put("phone",phone);
        map.put("type","APP");
        NetUtils.getNetAdapter().getSingleWithParam("getCode/getErrorNum",
                map,new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((obj,back)->{
                    // A successful reply means the phone has too many failed logins, so the user
                    // goes to the picture check with the phone carried on the callback. Any other
                    // reply signs in directly.
                    if (obj!=null&&obj.isSuc()) {
                        toast("您已登陆失败次数太多，请验证后再继续");
                        PicCodeActivity.startNewForResult(LoginActivity.this,
                                back.getStr1(),REQUEST_CODE_CHECK_CODE);
                    } else {
                        signIn();
                    }
                })
                .setOnNetGetError((errorNo, msg, back) -> toast(msg))
                .setStr1(phone)
        );
    }

    /**
     * 登录实现
     */
    private void signIn() {
        // Cleared before sending, so the press after this attempt runs the error-count check
        // again.
        canLoginNow=false;
        NetUtils.getNetAdapter().login(etPhone.getText().toString(),
                etPwd.getText().toString().trim(), etCode.getText().toString().trim(),
                mApplication.getDevicesId(), tabHelper.getMode(),
                new CommonObjNetBack<UserBean>(this)
                .setOnNetSuc(loginSucBack)
                .setOnNetGetError(loginError));
    }

    /**
     * Saves the user only for a non-null bean, but finishes in either case.
     */
    private CommonObjNetBack.OnNetSuc<UserBean> loginSucBack=(bean,back)->{
        if (bean!=null) {
            //登录成功保存登录信息
            UserManager.getInstance().setUser(bean);
            UserManager.saveLogin(this);
        }
        Log.i(TAG, "onSuc: tttt  will finish");
        finish();
    };

    private CommonObjNetBack.OnNetGetError loginError=(errorCode,errorMsg,back)->{
        toast(errorMsg);
    };

    /**
     * 跳转注册页面
     */
    private void registerClick() {
        skipToBrotherActivity(RegisterActivity.class,REQUEST_CODE_REGISTER);
    }

    /**
     * Static class that reaches the activity only through a WeakReference, so the span held by the
     * TextView does not keep the activity alive. Clicks that OneTimeHelper.isOnce rejects are
     * dropped.
     */
    static class GreenTxClickSpan extends NoLineClickableSpan {
        private WeakReference<LoginActivity> acWeak;
        private OneTimeHelper oneTimeHelper;
        public GreenTxClickSpan(LoginActivity ac,int color) {
            super(color);
            acWeak=new WeakReference(ac);
            oneTimeHelper = new OneTimeHelper(500);
        }

        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Clears any background color on the paint so the link text has no backdrop.
            paint.bgColor = Color.TRANSPARENT;
        }

        @Override
        public void onClick(View widget) {
            if (!oneTimeHelper.isOnce()) {
                return;
            }
            // If the activity is already gone, the click does nothing.
            LoginActivity activity=BaseActivity.getWeakObj(acWeak);
            if (activity!=null) {
                activity.registerClick();
            }
        }
    }

}
