package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState, written from this app's calls: the states the
 * stand-in layout passes through.
 */
public enum RefreshState {
    /**
     * The library's RefreshState has more values, such as RefreshFinish and LoadFinish; this stub
     * never passes through them.
     */
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
