/*
 * Binds a home grid entry, an image resource and a title, and registers the whole item view as its
 * click target through setSelfItemClick.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.HomeItemBean;

public class HomeItemHolder extends BaseHolder<HomeItemBean> {

    @BindView(R.id.item_home_img)
    protected ImageView imageView;
    @BindView(R.id.item_home_title)
    protected TextView tvTitle;

    public HomeItemHolder(View itemView) {
        super(itemView);
        setSelfItemClick(itemView);
    }

    @Override
    public void bindData(HomeItemBean data, int position) {
        // If the annotated fields were not injected, both views are found by id on the first bind.
        // Only imageView is checked, so both fields are assumed to be set or unset together.
        if(imageView==null){
            imageView = itemView.findViewById(R.id.item_home_img);
            tvTitle = itemView.findViewById(R.id.item_home_title);
        }
        imageView.setImageResource(data.getImgRes());
        tvTitle.setText(data.getTitle());
    }

    @Override
    public HomeItemHolder setOnBaseItemClick(OnBaseItemClick itemClick) {
        super.setOnBaseItemClick(itemClick);
        return this;
    }
}
