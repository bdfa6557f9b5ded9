// Stand-in for the refresh library interface com.scwang.smartrefresh.layout.api.RefreshLayout (not served):
// the refresh layout as its listeners get it (they call nothing on it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
