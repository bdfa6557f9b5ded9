/*
 * Callback for a click on a view inside a list item, with its parent and position.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;

public interface OnItemInternalClick {

    public void onItemInternalClick(View parent, View holderView, int position);
}
