// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the states a refresh goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false), PullDownToRefresh(true), PullDownCanceled(true), ReleaseToRefresh(true),
    Refreshing(true), RefreshFinish(true);

    public final boolean isHeader;

    RefreshState(boolean isHeader) {
        this.isHeader = isHeader;
    }
}
