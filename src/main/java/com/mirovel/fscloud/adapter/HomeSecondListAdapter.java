/*
 * Lists shops on a second-level home screen. The row layout and holder are chosen by a mode fixed
 * at construction: MODE_RECORD uses RecordItemHolder, and every other mode uses StoreItemHolder
 * with a consult or store layout. Row clicks come back to onItemclick, which looks up the shop at
 * that position and passes it to a listener held through a weak reference. The listener is taken
 * from the context if it implements OnItemClick, and setItemClick replaces it.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.BaseShopHolder;
import com.mirovel.fscloud.adapter.holder.RecordItemHolder;
import com.mirovel.fscloud.adapter.holder.StoreItemHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.bean.Shop;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 首页   二级列表   list   适配器 adapter
 */
public class HomeSecondListAdapter extends BaseAdapter<Shop, BaseShopHolder> implements BaseShopHolder.OnItemClick {
    private int mode;

    public HomeSecondListAdapter(Context context, List<Shop> datas, int mode) {
        super(context, datas);
        this.mode = mode;
        // An Activity context that implements OnItemClick becomes the click listener with no extra
        // call.
        if (context instanceof OnItemClick) {
            clickWeak = new WeakReference<>((OnItemClick) context);
        }
    }

    @Override
    public BaseShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseShopHolder holder;
        if(mode == MODE_RECORD) {
            holder = new RecordItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_home_list_second, parent, false));
        } else if (mode == MODE_CONSULT) {
            holder = new StoreItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_consult, parent, false));
        } else {
            holder = new StoreItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_store, parent, false));
        }

        holder.setItemClick(this);
        return holder;
    }

    @Override
    public void onItemclick(View view, int pos) {
        // 拦截点击事件  回调给外部
        OnItemClick onItemClick = WeakParamObj.getWeakObj(clickWeak);
        // If no listener was ever set or it has been collected, the click is dropped.
        if (onItemClick != null) {
            onItemClick.onItemClick(datas.get(pos), pos);
        }
    }

    private WeakReference<OnItemClick> clickWeak;

    public interface OnItemClick {
        void onItemClick(Shop shop, int pos);
    }

    public HomeSecondListAdapter setItemClick(OnItemClick itemClick) {
        clickWeak = new WeakReference<>(itemClick);
        return this;
    }

    //--------------------------- 判断 当前列表 模式

    // 默认模式
    public static final int MODE_OTHER = 0;
    // 打卡
    public static final int MODE_RECORD = 1;
    // 随处签
    public static final int MODE_CONSULT = 2;

}
