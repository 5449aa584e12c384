package com.eb.baselibrary.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. A new toast replaces the one still showing, so quick messages do not queue up.
 * Must be called on the main thread.
 */
public class ToastUtils {
    /**
     * Created lazily. The synchronized getter keeps two threads from creating two instances.
     */
    private static ToastUtils instance;
    private Toast toast;

    private ToastUtils() {
    }

    public static synchronized ToastUtils getInstanse() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showText(Context context, String text) {
        show(context, text);
    }

    /**
     * Error and success toasts show the same plain toast as showText.
     */
    public void showErrorText(Context context, String text) {
        show(context, text);
    }

    public void showSuccessText(Context context, String text) {
        show(context, text);
    }

    /**
     * Empty or null text shows nothing.
     */
    private void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            // Cancels the previous toast so the new one shows at once instead of waiting behind
            // it.
            toast.cancel();
        }
        // The toast is kept in a singleton field, so the application context is used to avoid
        // holding on to a closed activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
