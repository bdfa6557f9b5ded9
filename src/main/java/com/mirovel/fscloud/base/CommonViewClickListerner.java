/*
 * Click listener wrapper holding the real listener weakly and forwarding each click while it is
 * reachable; after it is collected clicks do nothing, so the caller must keep it alive.
 */
package com.mirovel.fscloud.base;

import android.view.View;

import java.lang.ref.WeakReference;

public class CommonViewClickListerner extends WeakParamObj implements View.OnClickListener{

    private WeakReference<View.OnClickListener>  clickWeak;

    public CommonViewClickListerner(View.OnClickListener clickListener) {
        this.clickWeak = new WeakReference<>(clickListener);
    }


    @Override
    public void onClick(View v) {
        View.OnClickListener click;
        if ((click = getWeakObj(clickWeak)) != null){
            click.onClick(v);
        }
    }
}
