package com.eb.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alipay SDK payment call, written from this app's calls (new AliPayUtil(),
 * startPay(orderInfo, callback), onDestroy()). No payment is made: every payment answers unpaid,
 * so startPay calls onFail on the main thread. Only a test may call setPaidForTest(true) to make
 * it answer onSuccess instead.
 */
public class AliPayUtil {
    private static volatile boolean paidForTest;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private aliPayCallBack callBack;

    /**
     * Test hook: true makes the following payments answer onSuccess.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers on the main thread, after the caller has returned, as the real SDK would.
     */
    public void startPay(String orderInfo, aliPayCallBack payCallBack) {
        callBack = payCallBack;
        // Read when startPay is called, so changing the flag later does not change an answer
        // already posted.
        final boolean paid = paidForTest;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs. An onDestroy before then suppresses the answer. A
                // second startPay before the first answer sends both answers to the newer
                // callback.
                aliPayCallBack cb = callBack;
                if (cb == null) {
                    return;
                }
                if (paid) {
                    cb.onSuccess();
                } else {
                    cb.onFail();
                }
            }
        });
    }

    /**
     * Drops the callback and any pending answer, so nothing reaches a closed screen.
     */
    public void onDestroy() {
        callBack = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface aliPayCallBack {
        void onSuccess();

        void onFail();
    }
}
