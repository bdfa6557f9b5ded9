/*
 * Forwards list item clicks to a listener held only weakly, so clicks are dropped once it is
 * collected; the caller must keep its own strong reference for clicks to arrive.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;
import android.widget.AdapterView;

import com.mirovel.fscloud.base.WeakParamObj;

import java.lang.ref.WeakReference;

public class CommonListItemClick implements AdapterView.OnItemClickListener {
    private WeakReference<AdapterView.OnItemClickListener> weak;
    public CommonListItemClick(AdapterView.OnItemClickListener listener) {
        weak = new WeakReference<>(listener);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdapterView.OnItemClickListener listener = WeakParamObj.getWeakObj(weak);
        if (listener!=null) listener.onItemClick(parent, view, position, id);
    }
}
