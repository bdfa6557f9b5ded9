/*
 * Callback for a click on a view, given by id, inside a holder.
 */
package com.mirovel.fscloud.ui.util;

import com.mirovel.fscloud.adapter.base.BaseRecylerHolder;

public interface IHolderClick<VH extends BaseRecylerHolder<?>> {
    public void onHolderClick(VH vh, int viewId);
}
