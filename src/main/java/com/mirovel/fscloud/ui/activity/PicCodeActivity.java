/*
 * Asks the user to type the code shown in a picture loaded for a phone number, and offers a link
 * that has a voice code sent to that number. The phone comes from the launch extra. The picture
 * reloads on tap, a successful voice-code request starts a 60-second countdown on the link, and
 * the keyboard's send action submits the typed code. A successful check sets RESULT_OK and closes
 * the screen.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.NoLineClickableSpan;
import com.mirovel.fscloud.util.UrlUtils;

import java.lang.ref.WeakReference;

/**
 * @describe 输入图片验证码
 */
public class PicCodeActivity extends BaseCurrencyTitleActivity {
    /**
     * Keeps only a weak reference to the activity, so the span held by the TextView does not hold
     * the activity. A click is dropped once the reference is gone.
     */
    static class TexClick extends NoLineClickableSpan {
        private WeakReference<PicCodeActivity> weak;

        public TexClick(PicCodeActivity activity) {
            super(ActivityCompat.getColor(activity, R.color.greenTx));
            weak = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View widget) {
            PicCodeActivity activity = getWeakObj(weak);
            if (activity != null) {
                activity.txClick();
            }
        }
    }

    @BindView(R.id.pic_code_et_input)
    protected EditText etInput;
    @BindView(R.id.pic_code_tv_code)
    protected TextView tvCode;
    @BindView(R.id.pic_code_img)
    protected ImageView img;
    /**
     * Message id of the one-second countdown tick; COUNTDOWN_TIME is its starting value in
     * seconds.
     */
    protected static final int WHAT_COUNTDOWN = 1;
    protected static final int COUNTDOWN_TIME = 60;
    protected int countDownTime;

    /**
     * onCreate closes the screen when this is empty, so later requests always have a phone.
     */
    private String phone;

    public static void startNew(Context from, String phone) {
        Intent intent = new Intent(from, PicCodeActivity.class);
        // The phone goes under the same "ex_datas" key that onCreate reads.
        intent.putExtra("ex_datas", phone);
        from.startActivity(intent);
    }

    /**
     * Same as startNew, but the caller gets RESULT_OK back once the code passes the check.
     */
    public static void startNewForResult(BaseCurrencyTitleActivity from, String phone, int reqCode) {
        Intent intent = new Intent(from, PicCodeActivity.class);
        intent.putExtra("ex_datas", phone);
        from.startActivityForResult(intent, reqCode);
    }


    private int actionLen = 4;

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_pic_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("ex_datas");
        }
        if (TextUtils.isEmpty(phone)) {
            finish();
            return;
        }
        loadImgCode();
        setNormalCodeGetTx();
    }

    /**
     * 点击更新图片验证码
     */
    @OnClick(R.id.pic_code_img)
    public void imgClick(View view) {
        loadImgCode();
    }

    @OnTextChanged(value = R.id.pic_code_et_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void otherIputChange(CharSequence s, int start, int before, int count) {
        int len = s.length();
        if (len < actionLen) {
        } else {
        }
    }

    @OnEditorAction(R.id.pic_code_et_input)
    public boolean editorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes IME_ACTION_SEND. Other actions return false
        // so the default handling runs. Codes shorter than 4 characters after trimming never reach
        // the server.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String code = etInput.getText().toString().trim();
            if (code.length() >= 4) {
                checkCode(code);
            } else {
                toast("请输入有效长度验证码");
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void handleMsg(Handler mainHandler, Message msg) {
        if (msg.what == WHAT_COUNTDOWN) {
            // Clears any queued tick before posting the next one. Example: startCountDown(60)
            // shows 60, later ticks show 59 down to 1, and the tick that reaches 0 restores the
            // link text and enables it again, about 60 seconds after the start.
            mainHandler.removeMessages(msg.what);
            if (countDown()) {
                mainHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
            } else {
                setNormalCodeGetTx();
                whenCountDownFinish();
            }
        }
    }

    private void setNormalCodeGetTx() {
        String tip = getString(R.string.to_get_voice_code);
        SpannableString spannableString = new SpannableString(tip);
        // The link covers the last 5 characters of the string. The string must be at least 5
        // characters long, or setSpan throws.
        spannableString.setSpan(new TexClick(this), tip.length() - 5, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCode.setText(spannableString);
        // LinkMovementMethod makes the span respond to taps, and the transparent highlight hides
        // the tap colour.
        tvCode.setHighlightColor(Color.TRANSPARENT);
        tvCode.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void startCountDown(int time) {
        countDownTime = time;
        // The link text is replaced by the countdown text, and tvCode stays disabled until
        // whenCountDownFinish.
        tvCode.setEnabled(false);
        tvCode.setText(getString(R.string.get_code_agin_, countDownTime));
        getValuedCommonHandler().sendEmptyMessageDelayed(WHAT_COUNTDOWN, 1000);
    }

    protected boolean countDown() {
        // Returns true while seconds remain. At 0 the text is left for setNormalCodeGetTx to
        // replace.
        countDownTime--;
        if (countDownTime > 0) {
            tvCode.setText(getString(R.string.get_code_agin_, countDownTime));
        }
        return countDownTime > 0;
    }

    protected void whenCountDownFinish() {
        tvCode.setEnabled(true);
    }

    private void loadImgCode() {
        // Requests the picture for this phone. imgClick calls this again to fetch a new one.
        GlideApp.with(this)
                .load(UrlUtils.linkUrls(com.mirovel.fscloud.app.Constances.BASE_URL
                        , String.format("/getCode/app/getImgCode?phone=%1$s", phone)))
                .notCache()
                .into(img);
        actionLen = 4;
    }

    private void txClick() {
        // Asks the server to send a voice code to the phone. Only a successful request starts the
        // countdown.
        NetUtils.getNetAdapter().getCodesToPhone(phone, "getCode/app/getVoiceCode", new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((bean, back) -> {
                    actionLen = 6;
                    startCountDown(COUNTDOWN_TIME);
                })
                .setOnNetGetError((e, msg, back) -> {
                    toast(msg);
                }));
    }

    private void checkCode(String code) {
        // Sends the typed code for validation. On success, a caller that used startNewForResult
        // receives RESULT_OK. A rejected code only shows the error message.
        NetUtils.getNetAdapter().judgeVoiceCode(phone, code, "validate", new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((bean, back) -> {
                    setResult(RESULT_OK);
                    finish();
                })
                .setOnNetGetError((e, msg, back) -> {
                    toast(msg);
                }));
    }
}
