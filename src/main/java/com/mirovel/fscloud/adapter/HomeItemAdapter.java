/*
 * Shows HomeItemBean entries as rows inflated from item_home_list. Every holder sends its clicks
 * back to this adapter through setOnBaseItemClick, so click handling comes from the base adapter.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.HomeItemHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.HomeItemBean;

import java.util.List;

/**
 * 首页  子菜单列表   适配器
 */
public class HomeItemAdapter extends BaseAdapter<HomeItemBean, HomeItemHolder> {

    public HomeItemAdapter(Context context, List<HomeItemBean> datas) {
        super(context, datas);
    }

    @Override
    public HomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_list, parent, false);
        return new HomeItemHolder(view).setOnBaseItemClick(this);
    }
}
