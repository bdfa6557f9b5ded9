/*
 * Shows a screen whose single button copies a string resource to the system clipboard as plain
 * text, then toasts whether the copy worked.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;

public class JWGetShowActivity extends BaseCurrencyTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_jwget_show;
    }

    @OnClick(R.id.show_btn_copy)
    public void copyClick(View v){
        if (copy(getString(R.string.websit_baidu_position))) {
            toast("已复制到剪贴板");
        } else {
            toast("复制失败");
        }
    }

    /**
     * Any exception while getting the clipboard service or setting the clip returns false instead
     * of propagating, so copyClick can show the failure toast.
     */
    private boolean copy(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
