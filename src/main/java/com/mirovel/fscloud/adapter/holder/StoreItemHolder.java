/*
 * Shows a Shop as a row with an icon, a title and a checkbox. The title is the shop name, and the
 * icon is one of two drawables chosen by isGroupBanquetByType. StoreItemHolder_ViewBinding fills
 * the view fields.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.Shop;

public class StoreItemHolder extends BaseShopHolder {
    @BindView(R.id.item_img)
    protected ImageView ivIcon;
    @BindView(R.id.item_title)
    protected TextView tvTitle;
    @BindView(R.id.item_check)
    protected CheckBox box;

    public StoreItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Shop shop, int position) {
        tvTitle.setText(shop.getShopName());
        ivIcon.setImageResource(shop.isGroupBanquetByType() ?
                R.drawable.icon_caipinliuyang1
                : R.drawable.icon_caipinliuyang3);
    }


}
