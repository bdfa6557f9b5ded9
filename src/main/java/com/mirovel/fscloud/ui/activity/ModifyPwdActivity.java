/*
 * Lets the signed-in user change the password. onCreate binds the three text fields and wires the
 * action button to submit. submit runs three checks in order and stops at the first failure with a
 * toast, so only input that passes all of them reaches the single POST. A server error toasts the
 * server's message; success toasts and closes the screen.
 */
package com.mirovel.fscloud.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.net.Methods;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

/**
 * Password change of the logged-in user: the old password and the new one twice, sent as
 * {oldPassword, password}.
 */
public class ModifyPwdActivity extends BaseCurrencyTitleActivity {
    private EditText etOld;
    private EditText etNew;
    private EditText etAgain;

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.modify_password);
        etOld = findViewById(R.id.modify_pwd_old);
        etNew = findViewById(R.id.modify_pwd_new);
        etAgain = findViewById(R.id.modify_pwd_again);
        findViewById(R.id.modify_pwd_action).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Both inputs are trimmed, so leading or trailing spaces never count toward the length or
        // the match.
        String old = etOld.getText().toString().trim();
        String pwd = etNew.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            toast("请输入原密码");
            return;
        }
        // Only a lower bound is checked here: "abc12" (5 characters) stops with the toast, while
        // "abc123" goes on to the match check.
        if (pwd.length() < 6) {
            toast("请输入6-16位密码");
            return;
        }
        // The repeat field is trimmed the same way before the comparison, so "abc123 " matches
        // "abc123".
        if (!TextUtils.equals(pwd, etAgain.getText().toString().trim())) {
            toast("两次的密码输入不一致");
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("oldPassword", old);
        params.put("password", pwd);
        NetUtils.getNetAdapter().postObtainSingle(Methods.MODIFY_PWD, params,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetGetError((e, msg, back) -> toast(msg))
                        .setOnNetSuc((data, back) -> {
                            toast("修改密码成功");
                            // The screen closes only on success, so after a server error the typed
                            // values stay for another try.
                            finish();
                        }));
    }
}
