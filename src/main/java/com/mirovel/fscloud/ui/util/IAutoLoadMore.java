/*
 * Callback given an adapter and its item list to load more items, returning a boolean.
 */
package com.mirovel.fscloud.ui.util;

import com.mirovel.fscloud.adapter.base.BaseRecylerAdapter;

import java.util.List;

public interface IAutoLoadMore<T> {

    public boolean OnAutoLoadMore(BaseRecylerAdapter<T, ?> adapter, List<T> datas);
}
