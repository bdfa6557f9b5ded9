/*
 * Shows shops as home-page cards inflated from item_shop_home, and every holder routes its clicks
 * through this adapter. setOnItemClick is overridden only to return HomeShopAdapter, so calls can
 * be chained without a cast.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.HomeShopHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.Shop;

import java.util.List;

/**
 * 首页  店铺 adapter
 */
public class HomeShopAdapter extends BaseAdapter<Shop, HomeShopHolder> {

    public HomeShopAdapter(Context context, List<Shop> datas) {
        super(context, datas);
    }

    @Override
    public HomeShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeShopHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shop_home, parent, false)).setOnBaseItemClick(this);
    }

    @Override
    public HomeShopAdapter setOnItemClick(OnItemClick<Shop> itemClick) {
        super.setOnItemClick(itemClick);
        return this;
    }
}
