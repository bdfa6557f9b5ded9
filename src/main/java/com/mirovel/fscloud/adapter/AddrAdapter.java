/*
 * Binds address parts to list rows and tracks the selected row by address id. The adapter can
 * serve one tab of a pager, identified by tabIndex. Row clicks come from each holder to
 * onItemClick, which passes the part, its position and tabIndex to an optional listener held
 * through a weak reference. A false answer rebinds that row. The isChecked override compares ids
 * and records the matching position, so setSelectedId can refresh the previously selected row when
 * the id changes.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.AddrItemHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.AddrPart;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 地址选择   item adapter
 */
public class AddrAdapter extends BaseAdapter<AddrPart, AddrItemHolder> implements AddrItemHolder.OnItemClick {

    public AddrAdapter(Context context, List<AddrPart> datas, OnAddrItemClick onAddrItemClick) {
        super(context, datas);
        // 传入点击回调
        if (onAddrItemClick != null) {
            // With a null listener, itemClickWeak stays null, getClick returns null, and every
            // click reports false.
            itemClickWeak = new WeakReference<>(onAddrItemClick);
        }
    }

    @Override
    public AddrItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_addr, parent, false);
        // Each holder reports clicks back to this adapter.
        return new AddrItemHolder(view, this);
    }

    /**
     * 重写此方法  更新选中状态
     */
    @Override
    protected boolean isChecked(int index, AddrPart obj) {
        // 判断选中状态的  id 是否是当前的id
        boolean isSelected = TextUtils.equals(selectedId, obj.getAddrId());
        // 记录选中点坐标
        if (isSelected)
            selectedPosTemp = index;
        // selectedPosTemp changes only on a match. For example, if selectedId is "A" and row 3
        // holds "A", it becomes 3 and stays 3 until another row matches.
        return isSelected;
    }

    //-------------------------------------- 索引标识  区分当前是哪个 tab

    private int tabIndex;        // 配合 viewPager  使用 用来区分哪个tab

    public int getTabIndex() {
        return tabIndex;
    }

    public AddrAdapter setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    /**
     * Replaces the rows and tab index together but leaves selectedId as it was.
     */
    public AddrAdapter setDatas(List<AddrPart> datas, int tabIndex) {
        super.setDatas(datas);
        this.tabIndex = tabIndex;
        return this;
    }

    //---------------------- onItemClickListener   item 点击回调  ------------------------

    public interface OnAddrItemClick {
        /**
         * @param addrPart 地址数据
         * @param pos      数据在集合的位置
         * @param tabIndex 当前tab索引
         * @return true  执行选中的方法      false 不执行
         */
        boolean onAddrItemClick(AddrPart addrPart, int pos, int tabIndex);
    }

    private WeakReference<OnAddrItemClick> itemClickWeak;

    @Override
    public boolean onItemClick(int bindPos) {

        OnAddrItemClick itemClick = getClick();
        if (itemClick != null) {
            // 将当前索引传回去
            boolean isItemClick = itemClick.onAddrItemClick(datas.get(bindPos), bindPos, tabIndex);
            // 未选中时    更新界面
            if (!isItemClick) {
                // A false answer means the listener did not accept the selection, so the row is
                // rebound and its checked look is redrawn from selectedId.
                notifyItemChanged(bindPos);
            }
            return isItemClick;
        }
        return false;
    }

    private OnAddrItemClick getClick() {
        // Returns null if no listener was set or the listener has been garbage-collected.
        return itemClickWeak != null ? itemClickWeak.get() : null;
    }

    //--------------------------- 选中状态重点   判断

    //记录  点击选中状态
    private String selectedId;          // 初始状态为null  当选中一项 记录下来
    /**
     * -1 means no row has matched a selected id yet.
     */
    private int selectedPosTemp = -1;   // 实时记录当前选中的位置

    public String getSelectedId() {
        return selectedId;
    }

    public AddrAdapter setSelectedId(String selectedId) {
        return setSelectedId(selectedId, true);
    }

    public AddrAdapter setSelectedId(String selectedId, boolean notifyPosChange) {
        // 是否发生变化
        boolean isChange = !TextUtils.equals(selectedId, this.selectedId);
        Log.d("aaaa", "setSelectedId: " + "selectedId=" + selectedId + "   old=" + this.selectedId + " \n  nol=" + notifyPosChange + "   hc=" + isChange);
        // The new id is stored before notifying, so the rebind compares rows against it.
        this.selectedId = selectedId;
        // 是否要刷新   && 是否发生变化    && 记录值是否有效
        if (notifyPosChange && isChange && isIndexValude(selectedPosTemp)) {
            // Refreshes only the row last matched under the old id. For example, old "A" at row 3
            // and new "B" rebinds row 3, which loses its check. The row holding "B" is not
            // notified here.
            notifyItemChanged(selectedPosTemp);
        }
        return this;
    }
}
