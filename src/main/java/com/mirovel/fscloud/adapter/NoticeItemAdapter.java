/*
 * Adapter for the message-center category list: each row is inflated from item_notice_center and
 * wrapped in a NoticeItemHolder, while the context and NoticeItem list go to BaseAdapter.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.NoticeItemHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.NoticeItem;

import java.util.List;

/**
 * 消息中心  消息分类  适配器
 */
public class NoticeItemAdapter extends BaseAdapter<NoticeItem, NoticeItemHolder> {

    public NoticeItemAdapter(Context context, List<NoticeItem> datas) {
        super(context, datas);
    }

    @Override
    public NoticeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while the list attaches the
        // row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_notice_center, parent, false);
        NoticeItemHolder holder = new NoticeItemHolder(view);
        // Makes this adapter the holder's click target, so row taps are reported back to it.
        holder.setOnBaseItemClick(this);
        return holder;
    }
}
