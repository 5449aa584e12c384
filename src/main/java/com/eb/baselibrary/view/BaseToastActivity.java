/*
 * Base activity layer that passes toast calls to the ToastUtils singleton and keeps one progress
 * dialog per activity, created on first use and dismissed in onDestroy. After the first call,
 * showProgressDialog only updates the dialog's text and shows it again if it is hidden. The static
 * createProgressDialog and setProgressText let BaseFragment build and update the same kind of
 * dialog.
 */
package com.eb.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eb.baselibrary.R;
import com.eb.baselibrary.util.ToastUtils;

/**
 * Bottom of the activity bases: toasts and a progress dialog.
 */
public class BaseToastActivity extends AppCompatActivity {
    /**
     * Package-private so that BaseNoScrollActivity's loading layout and BaseFragment reuse it;
     * setProgressText also falls back to it when given null.
     */
    static final String DEFAULT_PROGRESS_TEXT = "加载中...";

    private Dialog progressDialog;

    public void showToast(String text) {
        ToastUtils.getInstanse().showText(this, text);
    }

    public void showTipToast(String text) {
        ToastUtils.getInstanse().showText(this, text);
    }

    public void showErrorToast(String text) {
        ToastUtils.getInstanse().showErrorText(this, text);
    }

    public void showSuccessToast(String text) {
        ToastUtils.getInstanse().showSuccessText(this, text);
    }

    public void showProgressDialog() {
        showProgressDialog(DEFAULT_PROGRESS_TEXT);
    }

    /**
     * Shows the progress dialog with the text; while it is up, a second call only changes the
     * text. Back closes it, a tap outside does not.
     */
    public void showProgressDialog(String text) {
        // A finishing activity gets no dialog, and the call does nothing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = createProgressDialog(this);
        }
        setProgressText(progressDialog, text);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it does not outlive its
        // window.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Progress dialog shared with BaseFragment.
     */
    static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.base_dialog_progress);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_progress, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    static void setProgressText(Dialog dialog, String text) {
        // The text view is looked up in the dialog's inflated layout; if it is not found, the text
        // is left as it was.
        TextView tv = dialog.findViewById(R.id.base_progress_text);
        if (tv != null) {
            tv.setText(text == null ? DEFAULT_PROGRESS_TEXT : text);
        }
    }
}
