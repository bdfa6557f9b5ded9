/*
 * Registration screen built on the shared login form: it adds a repeat-password field and an
 * agreement checkbox on top of the inherited phone, password and code inputs. Edits to either
 * added control re-run the inherited checkInput, and isOtherMatched adds the conditions they must
 * meet. On submit the two passwords are compared, the register call is sent, and on success the
 * same credentials are used to log in, store the user and close the screen. Tapping the link text
 * inside the checkbox label opens the agreement page.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.LoginTabHelper;
import com.mirovel.fscloud.ui.util.NoLineClickableSpan;
import com.mirovel.fscloud.util.OneTimeHelper;
import com.mirovel.fscloud.util.UrlUtils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseLoginActivity {


    @BindView(R.id.login_pwd_agin)
    protected EditText etPwdA;


    @BindView(R.id.register_agreement)
    protected CheckBox cbAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which is where titleHelper is used.
        titleHelper.setTitle(R.string.register);

        String agreementStr = getString(R.string.read_apply_register_agreement);

        // the last 6 characters of the text are the clickable agreement link
        SpannableString spStr = new SpannableString(agreementStr);
        spStr.setSpan(new GreenTxClickSpan(this), agreementStr.length() - 6, agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        cbAgreement.setText(spStr);
        // A transparent highlight together with the transparent span background below keeps the
        // link from flashing a tinted box when tapped.
        cbAgreement.setHighlightColor(Color.TRANSPARENT);

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would not respond.
        cbAgreement.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    protected void whenPhoneMatched(String phone) {
        super.whenPhoneMatched(phone);
    }

    /**
     * The trimmed repeat password must also be at least 6 characters and the agreement checked;
     * for example, "12345 " trims to 5 characters and fails.
     */
    @Override
    protected boolean isOtherMatched() {
        return super.isOtherMatched()
                && etPwdA.getText().toString().trim().length() >= 6
                && cbAgreement.isChecked();
    }

    /**
     * Static and holding the activity only weakly, so the span, which stays alive inside the
     * checkbox text, does not by itself keep a finished activity alive.
     */
    static class GreenTxClickSpan extends NoLineClickableSpan{

        private WeakReference<RegisterActivity> acWeak;

        private OneTimeHelper oneTimeHelper;

        public GreenTxClickSpan(RegisterActivity activity) {
            super(ActivityCompat.getColor(activity, R.color.greenTx));
            acWeak = new WeakReference<>(activity);
            // OneTimeHelper is built with 500, and onClick uses it to decide whether a tap is
            // acted on.
            this.oneTimeHelper = new OneTimeHelper(500);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.bgColor = Color.TRANSPARENT;
        }

        @Override
        public void onClick(View widget) {
            // Taps that the helper rejects are ignored, so the agreement page is not opened twice
            // by quick repeated taps.
            if (!oneTimeHelper.isOnce()) {
                return;
            }
            // The activity may already have been collected, in which case the click does nothing.
            RegisterActivity ac = BaseActivity.getWeakObj(acWeak);
            if (ac != null) {
                ac.registerClick();
            }
        }
    }


    /**
     * Each edit of the repeat password re-evaluates the inputs, so the enabled state follows
     * isOtherMatched.
     */
    @OnTextChanged(R.id.login_pwd_agin)
    public void pwdRChanged(CharSequence sequence, int start, int before, int count) {
        checkInput(false);
    }


    /**
     * Checking or unchecking the agreement also triggers re-evaluation.
     */
    @OnCheckedChanged(R.id.register_agreement)
    public void chang(CompoundButton buttonView, boolean isChecked) {
        checkInput(false);
    }

    @Override
    public void actionClick(View view) {
        // The base action runs first; the trimmed passwords are then compared, and the request is
        // sent only when they match.
        super.actionClick(view);
        if (!etPwdA.getText().toString().trim().equals(etPwd.getText().toString().trim())) {
            toast(R.string.two_pwd_not_same);
            return;
        }

        // The repeat password is sent; it equals the first one after trimming, because of the
        // check above.
        NetUtils.getNetAdapter().register(
                etPhone.getText().toString().trim(),
                etPwdA.getText().toString().trim(),
                etCode.getText().toString().trim(),
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetSuc((data, back) -> autoLogin())
                .setOnNetGetError((eCode, mesg, back) -> {
                    // Empty server messages are skipped so that no blank toast appears.
                    if (!TextUtils.isEmpty(mesg)) {
                        toast(mesg);
                    }
                })
        );

    }


    /**
     * 获取验证码方式
     */
    @Override
    protected int getCodeMode() {
        NetUtils.getNetAdapter();
        return 2;
    }

    private void autoLogin() {
        // Logs in with the same phone and trimmed password in password mode, passing this device's
        // id, so a new user lands signed in.
        NetUtils.getNetAdapter().login(etPhone.getText().toString().trim(),
                etPwdA.getText().toString().trim(),
                null,
                mApplication.getDevicesId(),
                LoginTabHelper.MODE_PWD,
                new CommonObjNetBack<UserBean>(this, UserBean.class)
                        .setOnNetSuc((data, back) -> {
                            // On success the user is stored and persisted, and RESULT_OK tells the
                            // caller that login happened.
                            UserManager.getInstance().setUser(data);
                            UserManager.saveLogin(this);
                            setResult(Activity.RESULT_OK);
                        })
                        .setOnNetGetError((errCode, mesg, back) -> {
                            if (!TextUtils.isEmpty(mesg)) {
                                toast(mesg);
                            }
                        })
                        .setOnNetEnd((back) -> {
                            // finish sits in the end callback and not in the success callback;
                            // RESULT_OK is set only on success.
                            finish();
                        })
                        .selfEndCalledEnd());
    }


    private void registerClick() {
        WebActivity.startNew(this, UrlUtils.linkUrls(com.mirovel.fscloud.app.Constances.BASE_URL,"/registerdoc.html"),1);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_register;
    }
}
