/*
 * Generic RecyclerView adapter that keeps its own list of items. Each item is bound to a
 * BaseHolder with its position and an isChecked flag. Holder clicks arrive through
 * onBaseItemClick, are resolved to an item, and go to a weakly held OnItemClick. The list mutators
 * are synchronized, and only addAllsAndNotify notifies the RecyclerView.
 */
package com.mirovel.fscloud.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseHolder<T>> extends RecyclerView.Adapter<VH> implements BaseHolder.OnBaseItemClick {
    private static final String TAG = BaseAdapter.class.getSimpleName();
    protected List<T> datas;
    private WeakReference<Context> contextWeak;
    /**
     * Held weakly so the adapter does not keep the listener alive. If the context implements
     * OnItemClick, the constructor uses it by default.
     */
    protected WeakReference<OnItemClick<T>> itemClickWeak;

    protected <E> E getWeakObj(WeakReference<E> weakReference) {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public BaseAdapter(Context context, List<T> datas) {
        this.contextWeak = new WeakReference<>(context);
        if (context instanceof OnItemClick) {
            itemClickWeak = new WeakReference<>((OnItemClick) context);
        }
        // Copies into the adapter's own list, so later changes to the caller's list are not seen.
        // A null list leaves the adapter empty.
        this.datas = new ArrayList<>();
        setDatas(datas);
    }

    @Override
    public int getItemCount() {
        if (this.datas != null) {
            return this.datas.size();
        } else return 0;
    }

    /**
     * No bounds check, unlike getItem.
     */
    protected T getDataItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T data = getDataItem(position);
        // setDatas copies null elements, so a position can hold null. Such a position is logged
        // and not bound.
        if (data == null) {
            Log.e(TAG, "onBindViewHolder: the data is null when bind holder , position is " + position + "  size=" + datas.size() + "\n   class : " + this);
            return;
        }
        holder.bindData(data, position, isChecked(position, data));
    }

    public BaseAdapter<T, VH> setOnItemClick(OnItemClick<T> onItemClick) {
        itemClickWeak = new WeakReference<>(onItemClick);
        return this;
    }

    protected void callSuperItemClick(T data, int position) {
        OnItemClick<T> itemClick = getWeakObj(itemClickWeak);
        if (itemClick != null) {
            itemClick.onItemClick(data, position);
        }
    }

    protected boolean isChecked(int position, T data) {
        return false;
    }

    @Override
    public void onBaseItemClick(int position) {
        // getItem returns null out of range, so the listener can receive null data.
        callSuperItemClick(getItem(position), position);
    }

    //获取一条数据
    public T getItem(int position) {
        if (isIndexValude(position)) {
            return datas.get(position);
        }
        return null;
    }

    // 判断 idx 是否有效
    public boolean isIndexValude(int position) {
        // Example: with 3 items, positions 0 to 2 are valid.
        return position >= 0 && position < getItemCount();
    }

    protected Context getContext() {
        if (contextWeak != null) {
            return (contextWeak.get());
        }
        return null;
    }

    public interface OnItemClick<T> {
        void onItemClick(T data, int position);
    }

    /**
     * 设置列表，清除之前所有数据
     */
    public synchronized void setDatas(List<T> newList) {
        if (newList != null) {
            datas.clear();
            datas.addAll(newList);
        }
    }

    /**
     * 添加一条数据不刷新列表
     */
    public synchronized void addData(T item) {
        if (item == null) return;
        datas.add(item);
    }

    /**
     * 添加一条数据在指定位置不刷新列表
     *
     * @param index 指定位置
     * @return 添加成功的位置
     */
    public synchronized int addData(int index, T item) {
        if (item == null) return -1;
        int size = datas.size();
        if (index < size && index >= 0) {
            datas.add(index, item);
            return index;
        } else {
            datas.add(item);
            return size;
        }
    }

    /**
     * 从列表尾部添加数据
     *
     * @param datas 待添加的列表数据
     */
    public synchronized void addAllsAndNotify(List<T> datas) {
        if (ListUtils.isListValued(datas)) {
            int start = this.datas.size();
            this.datas.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

}
