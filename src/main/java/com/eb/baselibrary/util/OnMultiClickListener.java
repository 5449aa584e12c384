package com.eb.baselibrary.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops taps coming within 1 s of the last accepted one, so a double tap does
 * not open a screen or send a request twice.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one delay back accepts the first tap even when elapsedRealtime is still under 1000.
     * Dropped taps do not move the window: taps at 0, 600 and 1100 ms run at 0 and 1100.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
