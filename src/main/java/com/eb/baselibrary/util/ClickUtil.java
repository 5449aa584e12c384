/*
 * Filters out repeated clicks with one static timestamp shared by every caller in the process, so
 * clicks on different views count against the same 300 ms window.
 */
package com.eb.baselibrary.util;

public class ClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 300;
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        // The first click after 300 ms or more returns false and records its time. Example: clicks
        // at 1000 and 1200 return false, then true, and the stamp stays at 1000.
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = curClickTime;
        }
        return flag;

    }
}
