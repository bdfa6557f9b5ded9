/*
 * Adds editing and single-selection behaviour on top of the list adapter, for holders derived from
 * BaseRecylerHolder. Binding passes each item and the edit flag to the holder's setData overloads,
 * plus the selected state from isSelected when selection is enabled. A click routed through
 * defHolderClick tells the previously clicked holder to unselect, forwards the click to the
 * registered IHolderClick and remembers the new holder. Turning editing off resets the selectors
 * and rebinds every row, and replacing the data leaves edit mode first.
 */
package com.mirovel.fscloud.adapter.base;

import android.content.Context;
import android.util.SparseArray;

import com.mirovel.fscloud.ui.util.IHolderClick;

import java.util.List;

public abstract class BaseHolderAbsAdapter<T,VH  extends BaseRecylerHolder<T> > extends BaseRecylerAdapter<T,VH> {

    protected boolean canSelector = false;
    protected boolean isEdting;
    protected IHolderClick<VH> holderClick;
    protected VH selectedHolder;
    protected boolean isReverse;

    public BaseHolderAbsAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = getItem(position);
        if (canSelector) {
            holder.setData(item, position, isSelected(item, position), isEdting);
        } else
            holder.setData(item, isEdting);
    }


    /**
     * Subclasses can hand this to holders via setHolderClick so that holder clicks reach
     * onVHolderClick.
     */
    protected IHolderClick<VH> defHolderClick = new IHolderClick<VH>() {
        @Override
        public void onHolderClick(VH holder, int position) {
            onVHolderClick(holder, position);
        }
    };

    /**
     * With no holderClick registered nothing happens, including the unselect and the remembered
     * holder. Clicking the same holder twice skips the unselect call.
     */
    protected void onVHolderClick(VH holder, int position) {
       if (holderClick != null) {
           if (selectedHolder != null && holder != selectedHolder) {
               selectedHolder.onHolderUnSelect(position,getOldSelectPos());
           }
           holderClick.onHolderClick(holder, position);
           selectedHolder = holder;
       }
    }

    /**
     * Value passed as the second argument to onHolderUnSelect; subclasses override it to supply
     * the earlier selected position.
     */
    protected int getOldSelectPos() {
        return 0;
    }

    public BaseHolderAbsAdapter setCanSelector(boolean canSelector) {
        this.canSelector = canSelector;
        return this;
    }

    public BaseHolderAbsAdapter setHolderClick(IHolderClick<VH> holderClick) {
        this.holderClick = holderClick;
        return this;
    }


    /**
     * Rebinds only when the flag actually changes, and leaving edit mode clears selections before
     * the rebind.
     */
    public synchronized void setEdting(boolean isEdting) {
        boolean hasChanged = this.isEdting != isEdting;
        this.isEdting = isEdting;
        if (hasChanged) {
            if (isEdting == false) {
                resetSelectors();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseHolderAbsAdapter setData(List<T> datas) {
        if (isEdting) {
            setEdting(false);
        }
        super.setData(datas);
        return this;
    }

    /**
     * The selection hooks below return neutral defaults (not selected, zero count, null lists) for
     * subclasses to override.
     */
    protected boolean isSelected(T item, int position) {
        return false;
    }

    protected void resetSelectors() {
    }

    public int getSelectorCount() {
    	return 0;
    }
    
    public List<T> getSelectList() {
       return null;
    }
    
    public SparseArray<?> getSelectors() {
        return null;
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }
}
