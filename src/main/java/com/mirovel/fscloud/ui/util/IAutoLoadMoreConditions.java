/*
 * Tests whether a list position should trigger automatic loading, and whether that alone decides
 * it.
 */
package com.mirovel.fscloud.ui.util;

import java.util.List;

public interface IAutoLoadMoreConditions<T> {
    /**
     * 是否开始检测加载更多
     */
    public boolean matchLoadMore(List<T> items, int position);

    /**
     * 似乎否满足自动加载更多的条件后，跳过其他检测 去开始加载更多
     *
     * @return true 只开始自动加载更多功能
     */
    public boolean isOnlyThis();
}
