/*
 * Shows a notice's title and content, registers the whole item view as its click target through
 * setSelfItemClick, and records the notice type on each bind.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.Notice;

public class NoticeHolder extends BaseHolder<Notice> {

    @BindView(R.id.item_notice_title)
    protected TextView tvTitle;
    @BindView(R.id.item_notice_content)
    protected TextView tvContent;

    private int typeTemp;

    public NoticeHolder(View itemView) {
        super(itemView);
        setSelfItemClick(itemView);
    }

    @Override
    public void bindData(Notice data, int position) {
        tvTitle.setText(data.getNoticeTitle());
        tvContent.setText(data.getNoticeContent());
        // This is overwritten on every bind, so it holds the type of the notice this holder showed
        // last.
        typeTemp = data.getType();
    }

    @Override
    public NoticeHolder setOnBaseItemClick(OnBaseItemClick itemClick) {
        super.setOnBaseItemClick(itemClick);
        return this;
    }

    @Override
    protected void onSelfItemClick(View self) {
        super.onSelfItemClick(self);
    }
}
