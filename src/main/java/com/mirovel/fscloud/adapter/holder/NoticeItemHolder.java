/*
 * Shows a notice category row: an icon, a name, an unread badge and a preview of the latest
 * message with a relative time. It registers the whole row as its click target through
 * setSelfItemClick.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.NoticeItem;
import com.mirovel.fscloud.bean.NoticeMsg;
import com.mirovel.fscloud.util.TimeUtil;

public class NoticeItemHolder extends BaseHolder<NoticeItem> {

    @BindView(R.id.item_notice_img)
    protected ImageView icon;
    @BindView(R.id.item_notice_title)
    protected TextView tvTitle;
    @BindView(R.id.item_notice_content)
    protected TextView tvContent;
    @BindView(R.id.item_notice_time)
    protected TextView tvTime;
    @BindView(R.id.item_notice_number)
    protected TextView tvNum;

    public NoticeItemHolder(View itemView) {
        super(itemView);
        setSelfItemClick(itemView);
    }

    @Override
    public void bindData(NoticeItem data, int position) {

        // A null item leaves the row as it was last bound.
        if (data == null) {
            return;
        }
        icon.setImageResource(data.getImgRes());
        tvTitle.setText(data.getNoticeName());
        // The badge shows only for a positive count; zero or a negative count hides it.
        if (data.getUnReadCount() > 0) {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(String.valueOf(data.getUnReadCount()));
        } else {
            tvNum.setVisibility(View.GONE);
        }
        NoticeMsg latestMsg = data.getLatestMsg();
        // The preview and time appear only when a latest message exists and its total is above
        // zero. Otherwise both are cleared, so a recycled row shows no stale text.
        if (latestMsg != null && latestMsg.getTotal() > 0) {
            tvContent.setText(latestMsg.getLastContent());
            tvTime.setText(TimeUtil.getTimeBeforNow(latestMsg.getCreateTime()));
        } else {
            tvContent.setText("");
            tvTime.setText("");
        }
    }
}
