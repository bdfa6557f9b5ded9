/*
 * Base for shop list holders. The constructor puts a click listener on the item view that reaches
 * back to the holder through a weak reference. The holder then passes the tap, with the item view
 * and adapter position, to an OnItemClick set with setItemClick, which is also held weakly. A tap
 * before setItemClick is called, or after either object is collected, does nothing.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;

import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.bean.Shop;

import java.lang.ref.WeakReference;

public abstract class BaseShopHolder extends BaseHolder<Shop> {

    private WeakReference<OnItemClick> clickWeak;

    public BaseShopHolder(View itemView) {
        super(itemView);
        addItemClick();
    }

    public BaseShopHolder setItemClick(OnItemClick click){
        clickWeak = new WeakReference<>(click);
        return this;
    }

    /**
     * This runs from the constructor, so an override sees subclass fields that are not yet
     * initialised.
     */
    protected void addItemClick(){
        itemView.setOnClickListener(new Click(this));
    }

    protected void onItemClick() {
        OnItemClick click = WeakParamObj.getWeakObj(clickWeak);
        if (click != null) {
            click.onItemclick(itemView, getAdapterPosition());
        }
    }

    public interface OnItemClick {
        public void onItemclick(View view, int position);
    }

    private static class Click extends WeakParamObj implements View.OnClickListener{

        private WeakReference<BaseShopHolder> holderWeak;
        public Click(BaseShopHolder holder) {
            holderWeak = new WeakReference<BaseShopHolder>(holder);
        }

        @Override
        public void onClick(View v) {
            BaseShopHolder holder = getWeakObj(holderWeak);
            if (holder != null) {
                holder.onItemClick();
            }
        }
    }

}
