// Stand-in for the refresh library interface com.scwang.smartrefresh.layout.listener.OnLoadMoreListener (not
// served): told when loading more starts (a pull up at the end of the content).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
