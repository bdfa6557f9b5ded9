/*
 * Shows shops in a popup list, one row per shop inflated from item_spinner_tx, with clicks routed
 * through this adapter. setOnItemClick is overridden only to return PopShopAdapter for chaining.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.PopShopHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.Shop;

import java.util.List;

/**
 * pop 店铺 adapter
 */
public class PopShopAdapter extends BaseAdapter<Shop, PopShopHolder> {

    public PopShopAdapter(Context context, List<Shop> datas) {
        super(context, datas);
    }

    @Override
    public PopShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopShopHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_tx, parent, false)).setOnBaseItemClick(this);
    }


    @Override
    public PopShopAdapter setOnItemClick(OnItemClick<Shop> shopOnItemClick) {
        super.setOnItemClick(shopOnItemClick);
        return this;
    }
}
