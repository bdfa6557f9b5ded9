/*
 * Shows one address part as the text of the item view, which must be a TextView, and passes taps
 * on to an optional listener along with the adapter position. The listener is held only weakly, so
 * a tap does nothing if no listener was given or once it has been collected.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.AddrPart;

import java.lang.ref.WeakReference;

public class AddrItemHolder extends BaseHolder<AddrPart> {

    private WeakReference<OnItemClick> clickWeak;

    private final int selectColor;
    private final int normalColor;

    public AddrItemHolder(View itemView, OnItemClick click) {
        super(itemView);
        if(click!=null){
            clickWeak = new WeakReference<>(click);
        }
        // The listener is looked up again on each tap, and the boolean it returns is ignored.
        itemView.setOnClickListener(v->{
            OnItemClick itemClick = getClick();
            if(itemClick!=null){
                itemClick.onItemClick(getAdapterPosition());
            }
        });
        selectColor = ContextCompat.getColor(itemView.getContext(),R.color.greenTx);
        normalColor = ContextCompat.getColor(itemView.getContext(),R.color.black33);
    }


    @Override
    public void bindData(AddrPart data, int position) {
        ((TextView)itemView).setText(data.getAddrName());
    }

    @Override
    public void bindData(AddrPart data, int position, boolean isClick) {
        super.bindData(data, position, isClick);
        // The selected state follows the isClick flag and is set after the base bind has run.
        itemView.setSelected(isClick);
    }

    private OnItemClick getClick() {
        if (clickWeak != null) {
            return clickWeak.get();
        }
        return null;
    }

    public interface OnItemClick {
        public boolean onItemClick(int pos);
    }
}
