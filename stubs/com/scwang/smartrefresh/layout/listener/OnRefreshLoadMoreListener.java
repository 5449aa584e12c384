package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener, written from this app's calls.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
