package com.youth.banner.listener;

/**
 * Stand-in for youth Banner's OnBannerListener, written from this app's calls: a tap on the page at
 * this position (0-based, in the order of setImages).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
