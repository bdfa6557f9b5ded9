/*
 * Binds a shared title bar in the activity's layout: a title text, an optional right-hand text
 * button, a back icon and a divider. The back icon finishes the activity unless setBackListener
 * replaces that listener. Each setRight variant makes the right text visible before setting it,
 * and null text is shown as empty. destory clears the click listeners and drops every view
 * reference, so the helper cannot be used afterwards.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseActivity;

public class TitleCurrencyHelper {
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivBack;
    private View divider;

    public TitleCurrencyHelper(BaseActivity activity) {
        initViews(activity);
    }


    public void initViews(BaseActivity activity) {
        // All four views must exist in the activity's current layout. ivBack is used at once, and
        // the others on the first setter call.
        tvTitle = activity.findViewById(R.id.title_title);
        tvRight = activity.findViewById(R.id.title_right);
        ivBack = activity.findViewById(R.id.title_back);
        divider = activity.findViewById(R.id.title_divider);
        ivBack.setOnClickListener(v -> {
            activity.finish();
        });
    }

    public void setTitle(String title) {
        title = title == null ? "" : title;
        tvTitle.setText(title);
    }

    /**
     * Takes a string resource id rather than the text itself, and returns the helper for chaining.
     */
    public TitleCurrencyHelper setTitle(int title) {
        tvTitle.setText(title);
        return this;
    }

    public void setRight(String right, int color, View.OnClickListener listener) {
        setRight(right);
        tvRight.setTextColor(color);
        // The listener replaces any earlier one; passing null removes it.
        tvRight.setOnClickListener(listener);
    }

    public void setRight(String right) {
        // Making the right text visible first means that setting any text, even null shown as
        // empty, reveals it.
        changeRightShowState(true);
        right = right == null ? "" : right;
        tvRight.setText(right);
    }

    public TitleCurrencyHelper setRight(String right, View.OnClickListener listener) {
        setRight(right);
        tvRight.setOnClickListener(listener);
        return this;
    }

    public void changeRightShowState(boolean showState) {
        // GONE also gives up the space the view took in the layout, unlike INVISIBLE.
        tvRight.setVisibility(showState ? View.VISIBLE : View.GONE);
    }

    public TitleCurrencyHelper setBackListener(View.OnClickListener backListener) {
        ivBack.setOnClickListener(backListener);
        return this;
    }

    public TitleCurrencyHelper setDividerShow(boolean show) {
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void destory() {
        tvTitle = null;
        tvRight.setOnClickListener(null);
        tvRight = null;
        ivBack.setOnClickListener(null);
        ivBack = null;
        divider = null;
    }
}
