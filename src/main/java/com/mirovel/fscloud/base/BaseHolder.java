/*
 * Base RecyclerView holder that binds its ButterKnife views on construction and routes clicks on
 * chosen views to a weakly held position callback.
 */
package com.mirovel.fscloud.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected WeakReference<OnBaseItemClick> baseItemClickWeak;


    public BaseHolder(@NonNull final View itemView) {
        super(itemView);
        // An override of actionBind runs before the subclass's own fields are initialized.
        actionBind();
    }

    protected void actionBind() {
        ButterKnife.bind(this, itemView);
    }


    /**
     * isRadio is ignored unless a subclass overrides this.
     */
    public void bindData(final T data, final int pos, final boolean isRadio) {
        bindData(data, pos);
    }

    public abstract void bindData(final T data, final int pos);

    /**
     * Held weakly, so the caller must keep the listener alive or clicks are dropped; returns this
     * for chaining.
     */
    public BaseHolder<T> setOnBaseItemClick(final OnBaseItemClick baseItemClick) {
        this.baseItemClickWeak = new WeakReference<OnBaseItemClick>(baseItemClick);
        return this;
    }

    protected void onSelfItemClick(final View v) {
        OnBaseItemClick baseItemClick;
        if ((baseItemClick = getWeakObj(this.baseItemClickWeak)) != null) {
            // Can be RecyclerView.NO_POSITION when the position is not known.
            baseItemClick.onBaseItemClick(getAdapterPosition());
        }
    }

    protected final void setSelfItemClick(final View v) {
        v.setOnClickListener(this::onSelfItemClick);
    }
    public interface OnBaseItemClick {
        void onBaseItemClick(int pos);
    }



    protected <E> E getWeakObj(final WeakReference<E> weak) {
        return weak != null ? weak.get() : null;
    }
}
