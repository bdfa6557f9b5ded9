/*
 * Base view holder that binds its views with ButterKnife when constructed and receives items
 * through a chain of setData overloads, each ending in the abstract one-argument setData. The
 * overload with a selected state calls onHolderSelect or onHolderUnSelect after binding, and the
 * editing flags have no effect unless a subclass overrides. Listener fields are set through
 * chained setters, and doInternalClick forwards a click on a child view together with the holder's
 * adapter position.
 */
package com.mirovel.fscloud.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mirovel.fscloud.ui.util.IHolderClick;
import com.mirovel.fscloud.ui.util.OnItemInternalCheckChangedListener;
import com.mirovel.fscloud.ui.util.OnItemInternalClick;

public abstract class BaseRecylerHolder<T> extends RecyclerView.ViewHolder{
    protected Context context;
    protected int type;

    protected boolean isDestoried;
    protected boolean isAct = false;
    protected IHolderClick holderClick;
    protected OnItemInternalClick internalClick;
    protected OnItemInternalCheckChangedListener internalCheckChangedListener;

    public BaseRecylerHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized.
        initInject();
    }

    protected void initInject(){
        ButterKnife.bind(this, itemView);
    }


    abstract public void setData(T data);

    public void setData (T data, boolean isEditing) {
        setData(data);
    }

    public void setData(T data,int position,boolean isSelected){
        setData(data);
        if (isSelected) {
            onHolderSelect();
        } else {
            // An unselected bind reports clicked as -1 and passes the bound position as the second
            // argument.
            onHolderUnSelect(-1, position);
        }
    }

    public void setData(T data,int position,boolean isSelected,boolean isEditing){
        setData(data,position,isSelected);
    }


    public void onDetached(){

    }
    public void onHolderUnSelect(int clicked,int locatBy) {
    }

    public void onHolderSelect() {

    }


    public void onDestory() {
        // Removes the item click listener; isDestoried only records the state.
        isDestoried = true;
        itemView.setOnClickListener(null);
    }

    public boolean isEditing() {
        return false;
    }


    public BaseRecylerHolder setInternalClick(OnItemInternalClick internalClick) {
        this.internalClick = internalClick;
        return this;
    }

    public BaseRecylerHolder setInternalCheckChangedListener(OnItemInternalCheckChangedListener internalCheckChangedListener) {
        this.internalCheckChangedListener = internalCheckChangedListener;
        return this;
    }

    public BaseRecylerHolder  setHolderClick(IHolderClick holderClick) {
        this.holderClick = holderClick;
        return this;
    }

    /**
     * Defaults to a forced refresh, but the two-argument form does nothing here.
     */
    public void setSelected(boolean isSelected) {
        setSelected(isSelected, true);
    }

    public void setSelected(boolean isSelected, boolean forceRefresh) {

    }



    public int getType(){
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAct(boolean isAct) {
        this.isAct = isAct;
    }


    protected void doInternalClick(View internalView) {
        if (internalClick != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position, for example while it is being removed.
            internalClick.onItemInternalClick(itemView, internalView, getAdapterPosition());
        }
    }
}
