/*
 * Click callback that receives the parent view, the clicked view, the item data of type T and the
 * position.
 */
package com.mirovel.fscloud.adapter.inf;

import android.view.View;

public interface IBannerViewClick<T> {
    void onBannerViewClick(View parent, View v, T data, int position);
}
