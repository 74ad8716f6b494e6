// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): small working refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
