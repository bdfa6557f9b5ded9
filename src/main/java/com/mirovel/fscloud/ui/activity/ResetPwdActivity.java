/*
 * Reset-password screen that reuses the login form layout logic. It receives the phone number and
 * a code through the launching Intent and collects the new password twice. The two inputs are
 * tracked through the inherited change callbacks into pwd and pwdA. On submit, checkInput
 * validates them in a fixed order before a reset request is posted, and success returns RESULT_OK
 * and closes the screen.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

public class ResetPwdActivity extends BaseLoginActivity {

    public final static String EX_PHONE = "ex_phone";


    @BindView(R.id.reset_clear)
    protected View clearView;

    private String phone;
    private String code;
    private String pwd;
    private String pwdA;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleHelper.setTitle(R.string.reset_password);

        Intent intent = getIntent();
        if (intent != null) {
            // The code comes from the "ex_datas" extra and is sent unchanged with the reset
            // request.
            code = intent.getStringExtra("ex_datas");
            phone = intent.getStringExtra(EX_PHONE);
        }

        // Without a phone the screen cannot build its request, so it shows a message and closes.
        if (TextUtils.isEmpty(phone)) {
            toast("电话号码错误");
            finish();
        }

        // The action button is enabled up front, because validation happens on click in checkInput
        // and not while the user is typing.
        btnAction.setEnabled(true);
    }

    /**
     * An empty override means that any call reaching setActionBtnEnable on this activity leaves
     * the button as onCreate set it.
     */
    @Override
    protected void setActionBtnEnable(boolean enable) {

    }

    @Override
    protected void readTransPhone() {
    }

    /**
     * The second input's text becomes pwdA, which checkInput compares with pwd.
     */
    @Override
    public void otherIputChange(CharSequence s, int start, int before, int count) {
        this.pwdA = s.toString();
    }

    @Override
    public void phoneChanged(CharSequence s, int start, int before, int count) {

        Log.i("ssss", "phoneChanged: ");

        // The watched text becomes pwd, the first password value.
        this.pwd = s.toString();

        // clearView is shown only while there is text, and the visibility is changed only when it
        // actually has to flip.
        boolean visible = clearView.getVisibility() == View.VISIBLE;

        if (visible) {
            if (s.length() <= 0) {
                clearView.setVisibility(View.GONE);
            }
        } else {
            if (s.length() > 0) {
                clearView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void phoneFocusChange(View v, boolean hasFocus) {

    }

    @OnClick(R.id.reset_clear)
    public void clearClick(View view) {
        etPhone.setText("");
    }

    @Override
    public void actionClick(View view) {
        // Unlike RegisterActivity, the base actionClick is not called; validation is done entirely
        // by checkInput here.
        if (!checkInput()) {
            return;
        }
        ArrayMap<String,Object> reqBody = new ArrayMap<>();
        // The code is sent under the "voice" key, and the password is taken from etPwd's trimmed
        // text.
        reqBody.put("phone", phone);
        reqBody.put("voice",code);
        reqBody.put("password",etPwd.getText().toString().trim());

        NetUtils.getNetAdapter().postObtainSingle("getCode/app/resetPwd",
                reqBody,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetGetError((eCode, mesg, back) -> {
                            toast(mesg);
                        })
                        .setOnNetSuc((data, back) -> {
                            toast("重置密码成功，请重新登录");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }));
    }

    private boolean checkInput() {
        // When pwd is empty, the message depends on pwdA: both empty asks for a password, while
        // pwdA alone filled reports a mismatch, and focus moves only in the first case.
        if (TextUtils.isEmpty(pwd)) {

            if (TextUtils.isEmpty(pwdA)) {
                toast("请输入密码");
                etPhone.requestFocus();
                return false;
            } else {
                toast("两次的密码输入不一致");
                return false;
            }

        }

        if (TextUtils.isEmpty(pwdA)) {
            toast("请再次输入密码");
            etPwd.requestFocus();
            return false;
        }

        // The comparison is on untrimmed text, so "123456 " and "123456" count as different.
        if (!TextUtils.equals(pwdA, pwd)) {
            toast("两次的密码输入不一致");
            return false;
        }

        // Only the 6-character minimum is enforced, on the trimmed text that is sent. No upper
        // bound is checked here.
        if (pwd.trim().length() < 6) {
            toast("请输入6-16位密码");
            return false;
        }


        return true;
    }


    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_reset_pwd;
    }
}
