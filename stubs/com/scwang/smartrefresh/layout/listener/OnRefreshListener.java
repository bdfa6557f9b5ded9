// Stand-in for the refresh library interface com.scwang.smartrefresh.layout.listener.OnRefreshListener (not
// served): told when a refresh starts (a pull down at the top, or autoRefresh()).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
