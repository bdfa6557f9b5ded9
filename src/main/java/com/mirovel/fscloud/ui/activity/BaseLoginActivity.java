/*
 * Shared base for phone-based login and registration screens. It validates an 11-digit mobile
 * number as it is typed, enables the action and get-code controls, requests an SMS code, and runs
 * a 60-second resend countdown through a Handler. startCountDown sets countDownTime and posts
 * WHAT_COUNTDOWN after one second; handleMsg decrements and reposts until zero, then restores the
 * button. Subclasses override hooks such as getCodeMode, onCodeGeted, isOtherMatched and the
 * when... methods, and pass the typed phone to sibling screens as EX_PHONE.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.CommonFocusChangeListener;
import com.mirovel.fscloud.ui.util.CurrencyHandler;

//登录注册页面的父类
public abstract class BaseLoginActivity extends BaseCurrencyTitleActivity {
    /**
     * Example: 13912345678 matches, with prefix 13 followed by nine digits for 11 characters in
     * total.
     */
    protected static final String MATCHER_PHONE="0?(13|14|15|17|18|19)[0-9]{9}";
    protected static final int WHAT_COUNTDOWN =1;
    protected static final int COUNTDOWN_TIME =60;
    public static final String EX_PHONE="ex_phone";

    @BindView(R.id.login_phone)
    protected EditText etPhone;
    @BindView(R.id.login_action)
    protected Button btnAction;
    @BindView(R.id.login_code)
    protected EditText etCode;
    @BindView(R.id.login_pwd)
    protected EditText etPwd;
    @BindView(R.id.login_get_code)
    protected TextView tvGetCode;

    private boolean isPhoneMatched; //手机号码已经填写正确
    protected Handler handler;

    protected int countDownTime;//当前60秒倒计时，每次获取可以从60读取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler=new CurrencyHandler(this);
        readTransPhone();
        // The view's existing focus listener is passed in as the child of the new listener.
        etPhone.setOnFocusChangeListener(new CommonFocusChangeListener((v,hasF)->phoneFocusChange(v,hasF)).setChildeListener(etPhone.getOnFocusChangeListener()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the focus listener so it does not outlive the activity.
        if(etPhone!=null)
            etPhone.setOnFocusChangeListener(null);
    }

    @Override
    public void handleMsg(Handler msgHandler,Message msg) {
        if(msg.what==WHAT_COUNTDOWN){
            // Removes any other pending tick first, so only one one-second chain runs.
            msgHandler.removeMessages(msg.what);
            if(countDown()){
                msgHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN,1000);
            } else{
                tvGetCode.setText(R.string.get_auth_code);
                whenCountDownFinish();
            }
        }
    }

    @OnTextChanged(R.id.login_phone)
    public void phoneChanged(CharSequence text,int pos,int before,int cnt){
        String phone=etPhone.getText().toString().trim();
        isPhoneMatched=checkIsPhone(phone); //暂不输出提示，到输入框失去焦点的时候再输出
        if(isPhoneMatched){
            whenPhoneMatched(phone);
        } else{
            whenPhoneUnMatch();
        }
    }

    public void phoneFocusChange(View v, boolean hasFocus){
        if(!hasFocus){
            //失去焦点的时候就判断手机号码是否正确
            String phone=etPhone.getText().toString().trim();
            if(!TextUtils.isEmpty(phone)&&!checkIsPhone(phone)){
                toast("\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801");
            }
        }
    }

    @OnClick(R.id.login_action)
    public void actionClick(View v){

    }

    @OnTextChanged(value = {R.id.login_code,R.id.login_pwd})
    public void otherIputChange(CharSequence s,int start,int before,int count){
        checkInput(false);
    }

    @OnClick(R.id.login_get_code)
    public void gotCodeClick(View v){
        Log.i("bbbb", "gotCodeClick: count down time ="+ countDownTime);
        // A code can be requested only while no countdown is running.
        if(canGotCode()){
            NetUtils.getNetAdapter().getCodes(etPhone.getText().toString().trim(),getCodeMode(),new CommonObjNetBack<SingleData>(this)
                    .setOnNetSuc((data,back)->{
                        // The countdown starts only after the server succeeds; on failure the
                        // button stays usable.
                        startCountDown(COUNTDOWN_TIME);
                        onCodeGeted(data);
                    })
                    .setOnNetGetError((code,msg,back)-> toast(msg)));
        }
    }

    protected void onCodeGeted(SingleData<String> data){

    }

    protected int getCodeMode(){
        return 0;
    }

    protected void readTransPhone(){
        Intent intent=getIntent();
        if(intent!=null){
            String transPhone=intent.getStringExtra(EX_PHONE);
            if(null!=transPhone){
                etPhone.setText(transPhone);
                // Puts the cursor after the prefilled number.
                etPhone.setSelection(transPhone.length());
            }
        }
    }

    protected boolean isOtherMatched(){
        // After trimming, the code must be exactly 6 characters and the password at least 6.
        return etCode.getText().toString().trim().length()==6&&etPwd.getText().toString().trim().length()>=6;
    }

    protected boolean canGotCode(){
        return countDownTime<=0;
    }

    /**
     * 对输入进行检查
     */
    protected void checkInput(boolean shouldToast){
        // The action needs a valid phone plus the other fields; get-code needs a valid phone and a
        // finished countdown.
        setActionBtnEnable(isPhoneMatched&&isOtherMatched());
        tvGetCode.setEnabled(isPhoneMatched&&countDownTime<=0);
    }

    protected boolean countDown(){
        // Example: starting at 60, the first tick shows 59 and the sixtieth reaches 0 and returns
        // false, so the text resets after about 60 seconds.
        countDownTime=countDownTime-1;
        if(countDownTime>0){
            tvGetCode.setText(getString(R.string.get_code_agin_,countDownTime));
        }
        return countDownTime>0;
    }

    protected void whenCountDownFinish(){
        tvGetCode.setEnabled(true);
    }

    protected void startCountDown(int from){
        countDownTime=from;
        tvGetCode.setEnabled(false);
        tvGetCode.setText(getString(R.string.get_code_agin_,countDownTime));
        // The first tick fires one second after the initial value is shown.
        handler.sendEmptyMessageDelayed(WHAT_COUNTDOWN,1000);
    }

    protected boolean checkIsPhone(String phone){
        // The length check runs before the regex, so only 11-character strings are matched.
        return phone.length()==11&&phone.matches(MATCHER_PHONE);
    }

    protected void whenPhoneMatched(String phone){
        setActionBtnEnable(isOtherMatched());
        tvGetCode.setEnabled(countDownTime<=0);
    }

    protected void whenPhoneUnMatch(){
        setActionBtnEnable(false);
        tvGetCode.setEnabled(false);
    }

    protected void setActionBtnEnable(boolean enable){
        btnAction.setEnabled(enable);
    }

    protected void skipToBrotherActivity(Class<? extends BaseLoginActivity> clz){
        startActivity(createBrotherActivityIntent(clz,etPhone.getText().toString().trim()));
    }

    protected void skipToBrotherActivity(Class<? extends BaseLoginActivity> clz,int requestCode){
        startActivityForResult(createBrotherActivityIntent(clz,etPhone.getText().toString().trim()),requestCode);
    }

    protected Intent createBrotherActivityIntent(Class<? extends BaseLoginActivity> clz,String phone){
        Intent intent=createSkipIntent(clz);
        // An empty phone is not sent, so the sibling's readTransPhone leaves its field blank.
        if(!TextUtils.isEmpty(phone)){
            intent.putExtra(EX_PHONE,phone);
        }
        return intent;
    }
}
