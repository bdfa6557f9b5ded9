/*
 * Shows a shop's name as the text of the item view, which must be a TextView, and registers that
 * view as its click target through setSelfItemClick. The setter is overridden only so that it
 * returns PopShopHolder for chaining.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.Shop;

public class PopShopHolder extends BaseHolder<Shop> {


    public PopShopHolder(View itemView) {
        super(itemView);
        setSelfItemClick(itemView);
    }

    @Override
    public void bindData(Shop data, int position) {
        ((TextView)itemView).setText(data.getShopName());
    }

    @Override
    public PopShopHolder setOnBaseItemClick(OnBaseItemClick itemClick) {
        super.setOnBaseItemClick(itemClick);
        return this;
    }
}
