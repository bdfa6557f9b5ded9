/*
 * Keeps its own list of items for a RecyclerView and turns each change into the narrowest adapter
 * notification it can: a full refresh for replacements, and item or range notices for inserts,
 * in-place replacements and removals. It also drives automatic paging: callLoadMore, given the
 * position being shown, asks the registered IAutoLoadMore for the next page once that position is
 * near the end and paging is neither finished nor already running. Clicks and check changes inside
 * items are forwarded to optional listeners, and the lifecycle hooks are left empty for
 * subclasses.
 */
package com.mirovel.fscloud.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.ui.util.IAutoLoadMore;
import com.mirovel.fscloud.ui.util.IAutoLoadMoreConditions;
import com.mirovel.fscloud.ui.util.OnItemInternalCheckChangedListener;
import com.mirovel.fscloud.ui.util.OnItemInternalClick;
import com.mirovel.fscloud.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseRecylerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements OnItemInternalCheckChangedListener, OnItemInternalClick {
    /**
     * Created in the constructor and filled by copying in setData, so later changes to a list
     * passed to setData do not show up here.
     */
    protected List<T> data;
    protected Context context;
    protected IAutoLoadMore<T> loadMoreListener;
    protected IAutoLoadMoreConditions<T> loadMoreConditions;
    protected OnItemInternalClick itemInternalClick;
    protected OnItemInternalCheckChangedListener itemInternalCheckChangedListener;
    /**
     * Paging stops after setHasMore(false); isLoadingMore blocks repeat requests until
     * setLoadingMore(false) clears it.
     */
    protected boolean hasMore = true;
    protected boolean isLoadingMore;
    /**
     * Trigger distance from the end: loadLimitMore rows when the list holds more than
     * moreOrLessLimit items, otherwise loadLimitLess.
     */
    protected int loadLimitLess = 3;
    protected int loadLimitMore = 9;
    protected int moreOrLessLimit = 15;

    public BaseRecylerAdapter(Context context, List<T> datas) {
        this.context = context;
        this.data = new ArrayList<>();
        // setData can be overridden, so a subclass override runs here before the subclass's own
        // fields are initialized.
        setData(datas);
    }

    @Override
    public int getItemCount() {
        return getDataSize();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestory() {

    }

    protected int getDataSize() {
        return data == null ? 0 : data.size();
    }

    /**
     * Clears and then copies, so a null list leaves the adapter empty.
     */
    public BaseRecylerAdapter setData(List<T> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        notifyDataSetChanged();
        return this;
    }

    public BaseRecylerAdapter setDataEx(List<? extends T> datas) {
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }
        data.addAll(datas);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public T getItem(int posistion) {
        if (posistion < 0 || posistion >= getItemCount())
            return null;

        return data.get(posistion);
    }

    /**
     * The listener's return value becomes isLoadingMore. Returning true marks a request as in
     * flight and blocks further calls, while returning false lets the next bound position try
     * again.
     */
    protected synchronized void callLoadMore(int position) {
        if (hasMore && !isLoadingMore && loadMoreListener != null) {
            if (matchLoadMore(position)) {
                isLoadingMore = loadMoreListener.OnAutoLoadMore(this, data);
            }
        }
    }

    /**
     * When conditions are set, isOnlyThis decides whether they replace the default distance rule
     * or are OR-ed with it.
     */
    protected boolean matchLoadMore(int position) {
        if (loadMoreConditions != null) {
            if (loadMoreConditions.isOnlyThis()) {
                return loadMoreConditions.matchLoadMore(data, position);
            } else {
                return loadMoreConditions.matchLoadMore(data, position) || defaultMatchLoadMore(position);
            }
        } else {
            return defaultMatchLoadMore(position);
        }
    }

    /**
     * Example: 20 items exceed 15, so the limit is 9 and positions 10 and above trigger. With 10
     * items the limit is 3 and positions 6 and above trigger. With an empty list every position
     * matches.
     */
    protected boolean defaultMatchLoadMore(int position) {
        int limit = data.size() > moreOrLessLimit ? loadLimitMore : loadLimitLess;

        return position >= data.size() - limit -1;
    }


    public void clean() {
        if (getItemCount() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and notifies only the new range, which starts at the old count; null or empty input
     * is ignored.
     */
    public void addDatas(List<T> datas) {
        if (data == null) {
            if (ListUtils.isListValued(datas)) {
                data = new ArrayList<>();
                data.addAll(datas);
                notifyDataSetChanged();
            }
        } else if (datas != null && datas.size() > 0) {
            int position = getItemCount();
            if (position < 0) {
                position = 0;
            }
            data.addAll(datas);
            notifyItemRangeInserted(position, datas.size());
        }
    }

    public void addDatasEx(List<? extends T> datas) {
        if (data == null) {
            data = new ArrayList<>();
            data.addAll(datas);
            if (ListUtils.isListValued(datas)) {
                notifyDataSetChanged();
            }
        } else if (datas != null && datas.size() > 0) {
            int position = getItemCount();
            if (position < 0) {
                position = 0;
            }
            data.addAll(datas);
            notifyItemRangeInserted(position, datas.size());
        }
    }

    public int addData(T model) {
        if (model != null) {
            if (data == null)
                data = new ArrayList<>();
            int pos = data.size();
            data.add(model);
            notifyItemInserted(pos);
           return pos;
        }
        return -1;
    }

    /**
     * An out-of-range pos, including one equal to the size, appends instead. Example: with 4
     * items, pos 7 inserts at index 4 and returns 4. A null model returns -1.
     */
    public synchronized int addData(T model, int pos) {
        if (model == null)
            return -1;
        if (data == null) {
            data = new ArrayList<>();
        }
        int curSize = data.size();
        if (pos >= 0 && pos < curSize) {
            data.add(pos, model);
        } else {
            data.add(model);
            pos = curSize;
        }
        notifyItemInserted(pos);
        return pos;
    }

    /**
     * Replaces an existing item in place. An out-of-range pos appends only when append is true;
     * otherwise it returns -1 and changes nothing.
     */
    public int setDataInPos(T model, int pos, boolean append) {
        if (model == null) {
            return -1;
        }
        int curSize = getItemCount();
        if (pos >= 0 && pos < curSize) {
            data.set(pos, model);
            notifyItemChanged(pos);
            return pos;
        } else if (append) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(model);
            notifyItemInserted(curSize);
            return curSize;
        }
        return -1;
    }

    /**
     * Drops everything from fromPos onward and puts datas there. A negative fromPos appends only
     * when append is true, while a fromPos at or past the end appends regardless of append. Null
     * or empty datas change nothing.
     */
    public void resetDatasFrom(int fromPos, List<T> datas, boolean append) {
        if (datas != null && datas.size() != 0) {
            if (fromPos < 0) {
                if (append) {
                    addDatas(datas);
                }
            } else {
                int curSize = getItemCount();
                if (fromPos < curSize) {
                    // Clearing the subList view removes the whole tail from the backing list in
                    // one step.
                    data.subList(fromPos, curSize).clear();
                    data.addAll(datas);
                    // Example: 10 items, fromPos 4 and 3 new items remove 6 items and insert 3,
                    // both starting at 4.
                    notifyItemRangeRemoved(fromPos, curSize - fromPos);
                    notifyItemRangeInserted(fromPos, datas.size());
                } else {
                    addDatas(datas);
                }
            }
        }
    }

    public boolean removeByPostion(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return false;
        }
        data.remove(pos);
        notifyItemRemoved(pos);
        return true;
    }

    /**
     * Removes pos and every item after it, and pos 0 clears everything through clean. Example:
     * with 8 items, pos 5 removes indices 5, 6 and 7, since each removal shifts the next item into
     * pos, then sends one range notice for 3 items.
     */
    public boolean removeFrom(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return false;
        }
        if (pos == 0) {
            clean();
            return true;
        }
        int count = getItemCount() - pos;
        if (count == 1) {
            data.remove(pos);
            notifyItemRemoved(pos);
        } else {
            while (pos < getItemCount()) {
                data.remove(pos);
            }
            notifyItemRangeRemoved(pos, count);
        }
        return true;
    }


    public BaseRecylerAdapter<T, VH>  setLoadMoreListener(IAutoLoadMore<T> loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    public BaseRecylerAdapter setLoadMoreConditions(IAutoLoadMoreConditions<T> loadMoreConditions) {
        this.loadMoreConditions = loadMoreConditions;
        return this;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public BaseRecylerAdapter<T, VH> setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        return this;
    }


    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public BaseRecylerAdapter setItemInternalClick(OnItemInternalClick itemInternalClick) {
        this.itemInternalClick = itemInternalClick;
        return this;
    }

    public BaseRecylerAdapter setItemInternalCheckChangedListener(OnItemInternalCheckChangedListener itemInternalCheckChangedListener) {
        this.itemInternalCheckChangedListener = itemInternalCheckChangedListener;
        return this;
    }

    /**
     * Forwards only when a listener was set, so the adapter itself can serve as the internal-click
     * callback handed to holders.
     */
    @Override
    public void onItemInternalClick(View item, View internalView, int postion) {
        if (itemInternalClick != null) {
            itemInternalClick.onItemInternalClick(item, internalView, postion);
        }
    }

    @Override
    public void onItemInternalCheckedChanged(View item, View internalView, int postion, boolean isChecked) {
        if (itemInternalCheckChangedListener != null) {
            itemInternalCheckChangedListener.onItemInternalCheckedChanged(item, internalView, postion, isChecked);
        }
    }




}
