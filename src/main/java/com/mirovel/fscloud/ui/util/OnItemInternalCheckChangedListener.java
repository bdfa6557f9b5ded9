/*
 * Callback when a view inside a list item at a position changes its checked state.
 */
package com.mirovel.fscloud.ui.util;

import android.view.View;

public interface OnItemInternalCheckChangedListener {
    public void onItemInternalCheckedChanged(View parent, View holderView, int position, boolean checked);
}
