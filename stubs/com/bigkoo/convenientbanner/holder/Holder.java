// Stand-in for the banner library class com.bigkoo.convenientbanner.holder.Holder (not served): the holder
// of one banner page; it finds its views in initView (called from the constructor) and shows a page's data
// in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
