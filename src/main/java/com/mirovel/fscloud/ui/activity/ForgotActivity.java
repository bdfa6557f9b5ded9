/*
 * Runs the forgot-password screen on the shared login base. The phone and verification code are
 * checked on the server over the "sms" channel, and a successful check opens ResetPwdActivity for
 * a result. When that screen returns RESULT_OK this screen closes as well.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

public class ForgotActivity extends BaseLoginActivity {

    /**
     * Request code that links the ResetPwdActivity launch in actionClick to the check in
     * onActivityResult.
     */
    public static final int REQUEST_RESET = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleHelper.setTitle(R.string.forget_password);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_forgot;
    }


    @Override
    protected int getCodeMode() {
        NetUtils.getNetAdapter();
        // verification code mode for password reset
        return 3;
    }

    /**
     * The trimmed code must hold at least 6 characters: "12345" gives false and "123456" gives
     * true.
     */
    @Override
    protected boolean isOtherMatched() {
        return etCode.getText().toString().trim().length() >= 6;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESET && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void actionClick(View view) {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        String phone=etPhone.getText().toString().trim();
        // The phone rides on the callback through setStr1, and the success handler reads it back
        // with getStr1. ResetPwdActivity therefore gets the number that was checked even if the
        // field changed meanwhile, along with obj.getStr() from the reply.
        NetUtils.getNetAdapter().judgeVoiceCode(phone, code, "sms",
                new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((obj, back) -> startActivityForResult(createSkipIntent(ResetPwdActivity.class)
                        .putExtra("ex_datas", obj.getStr())
                        .putExtra("ex_phone", back.getStr1())
                        , REQUEST_RESET))
                        .setOnNetGetError((errorNo, msg, back) -> toast(msg))
        .setStr1(phone)
        );
    }



}
