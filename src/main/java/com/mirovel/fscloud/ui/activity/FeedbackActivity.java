/*
 * Lets the user send free-text feedback. The title bar's right-hand submit action reads the input
 * and rejects blank text. It then posts the text to app/user/feedback, closing the screen on
 * success or showing the server's error.
 */
package com.mirovel.fscloud.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

public class FeedbackActivity extends BaseCurrencyTitleActivity {
    /**
     * Assigned by FeedbackActivity_ViewBinding from the feedback_input view.
     */
    @BindView(R.id.feedback_input)
    protected EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.i_want_feedback);
        titleHelper.setRight(getString(R.string.submit), view -> {
            submit();
        });
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_feedback;
    }

    private void submit() {
        // Trimmed first, so input of only spaces counts as empty and is rejected before any
        // request.
        String info = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            toast("请输入反馈内容");
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The trimmed text is sent under the single key info.
        params.put("info", info);
        NetUtils.getNetAdapter().postObtainSingle("app/user/feedback",
                params,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetGetError((status, error, back) -> {
                            toast(error);
                        })
                        .setOnNetSuc((data, back) -> {
                            toast("反馈提交成功");
                            finish();
                        })
        );
    }
}
