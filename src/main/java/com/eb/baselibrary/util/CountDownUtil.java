package com.eb.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Second countdown for resend buttons. start(60, 1, cb) calls onTick(60), onTick(59) ... onTick(1)
 * one step apart and then onFimish(), all on the main thread.
 */
public class CountDownUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onTimerCallBack callBack;
    private long remaining;
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTimerCallBack cb = callBack;
            if (cb == null) {
                return;
            }
            // A totalSec of 0 or less finishes at once, with no onTick.
            if (remaining <= 0) {
                // Cleared before onFimish, so a start() made inside onFimish keeps its new
                // callback.
                callBack = null;
                cb.onFimish();
                return;
            }
            cb.onTick(remaining);
            // Steps that do not divide the total still end correctly: start(10, 3) ticks 10, 7, 4,
            // 1, then finishes.
            remaining -= step;
            handler.postDelayed(this, step * 1000L);
        }
    };

    /**
     * Starts over; a countdown already running is dropped.
     */
    public void start(int totalSec, int stepSec, onTimerCallBack timerCallBack) {
        // Removing the pending tick keeps two countdowns from running at once.
        handler.removeCallbacks(tick);
        remaining = totalSec;
        // A step of 0 or less would never count down, so it becomes 1.
        step = stepSec > 0 ? stepSec : 1;
        callBack = timerCallBack;
        handler.post(tick);
    }

    /**
     * Stops the countdown without calling onFimish.
     */
    public void onDestroy() {
        callBack = null;
        handler.removeCallbacks(tick);
    }

    public interface onTimerCallBack {
        void onTick(long sec);

        void onFimish();
    }
}
