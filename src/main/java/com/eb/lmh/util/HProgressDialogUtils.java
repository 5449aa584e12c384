/*
 * Keeps at most one progress dialog in a static field: showing replaces any earlier one, while
 * setProgress and cancel act on the current one and do nothing when none is shown.
 */
package com.eb.lmh.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One horizontal progress dialog (0-100) for the app update download.
 */
public class HProgressDialogUtils {

    private static ProgressDialog dialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        cancel();
        // No dialog is created for a null context or a finishing activity; the field then stays
        // null, so later setProgress calls do nothing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of a finished activity is already gone
            }
            dialog = null;
        }
    }
}
