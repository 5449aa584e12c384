/*
 * Builds and shows the app's dialogs from a context. Each public method returns without showing
 * anything when isGone reports the context gone, creates a title-less themed Dialog through
 * newDialog, inflates a layout, wires the buttons to the caller's listener and to dismiss, then
 * installs the dismiss listener and shows. Both two-button variants share showDefault, where a
 * null colour means the layout's own colour. A null listener is allowed for the confirm and
 * two-button dialogs, while the bottom dialog needs one because its layout id is read from it.
 */
package com.eb.baselibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eb.baselibrary.R;

/**
 * The app's standard dialogs. A button first runs its callback, then dismisses the dialog, and the
 * dismiss runs onDismiss(); back or a tap outside only dismisses, so only onDismiss() runs.
 */
public class DialogUtil {

    /**
     * Two-button dialog: the left button calls cancel(), the right one confirm().
     */
    public static void showDefaultDialog(Context context, String title, String content, String leftBtn,
                                         String rightBtn, DialogClickLisenter lisenter) {
        // Null colours leave both buttons in the colours set by the layout.
        showDefault(context, title, content, leftBtn, rightBtn, null, null, lisenter);
    }

    /**
     * As above, with the text colours of the two buttons.
     */
    public static void showDefaultDialog(Context context, String title, String content, String leftBtn,
                                         String rightBtn, int leftColor, int rightColor,
                                         DialogClickLisenter lisenter) {
        // The int colours are boxed to Integer here, so they are always applied, even a value of
        // 0, which is fully transparent.
        showDefault(context, title, content, leftBtn, rightBtn, leftColor, rightColor, lisenter);
    }

    /**
     * One-button dialog; the button calls confirm().
     */
    public static void showOKDialog(Context context, String title, String content, String btn,
                                    DialogClickLisenter lisenter) {
        // Defaults to cancelable, so back and outside taps close it like the two-button dialog.
        showOKDialog(context, title, content, btn, lisenter, true);
    }

    /**
     * One-button dialog; with cancelable false, back and outside taps do not close it.
     */
    public static void showOKDialog(Context context, String title, String content, String btn,
                                    final DialogClickLisenter lisenter, boolean cancelable) {
        if (isGone(context)) {
            return;
        }
        // Final so the click listener below can dismiss this same dialog.
        final Dialog dialog = newDialog(context, R.style.base_dialog);
        // Inflated without a parent; the dialog's window becomes its parent in setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_ok, null);
        setTitleAndContent(view, title, content);
        TextView tvOk = view.findViewById(R.id.base_dialog_ok);
        tvOk.setText(btn);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.confirm();
                }
                // Dismiss comes after confirm, so confirm runs while the dialog is still showing
                // and onDismiss always follows it.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Both flags follow cancelable: setCancelable(false) blocks the back key and
        // setCanceledOnTouchOutside(false) blocks outside taps.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Set before show, so every way of closing, button or not, reports onDismiss.
        setOnDismiss(dialog, lisenter);
        dialog.show();
    }

    /**
     * A full-width dialog at the bottom of the screen that slides up. The caller's layout is
     * inflated, handed to initView (which wires its own buttons and dismisses the dialog), and
     * onDismiss() runs when the dialog closes.
     */
    public static void showBottomToTopDialog(Context context, final InitDialogView initDialogView) {
        if (isGone(context)) {
            return;
        }
        Dialog dialog = newDialog(context, R.style.base_dialog_bottom);
        // getLayoutId is read before initView is called, so the caller must know its layout
        // without the dialog.
        View view = LayoutInflater.from(context).inflate(initDialogView.getLayoutId(), null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height; together with BOTTOM gravity this places the dialog
            // along the lower edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Registered before show, so every close, whether by a button wired in initView, the back
        // key or an outside tap, calls the caller's onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                initDialogView.onDismiss();
            }
        });
        // initView runs before show, so the caller's views are wired before the user can touch
        // them; the caller keeps the dialog reference to dismiss it.
        initDialogView.initView(dialog, view);
        dialog.show();
    }

    private static void showDefault(Context context, String title, String content, String leftBtn,
                                    String rightBtn, Integer leftColor, Integer rightColor,
                                    final DialogClickLisenter lisenter) {
        if (isGone(context)) {
            return;
        }
        final Dialog dialog = newDialog(context, R.style.base_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_default, null);
        setTitleAndContent(view, title, content);
        TextView tvLeft = view.findViewById(R.id.base_dialog_left);
        TextView tvRight = view.findViewById(R.id.base_dialog_right);
        tvLeft.setText(leftBtn);
        tvRight.setText(rightBtn);
        // Null means no colour was given, and only then does the layout's colour stay.
        if (leftColor != null) {
            tvLeft.setTextColor(leftColor);
        }
        if (rightColor != null) {
            tvRight.setTextColor(rightColor);
        }
        // The left button maps to cancel and the right to confirm; each then dismisses, which
        // triggers onDismiss after the button's callback.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.cancel();
                }
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenter != null) {
                    lisenter.confirm();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Dialog is cancelable by default, so unlike showOKDialog with false, this dialog can
        // always be closed by back or an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        setOnDismiss(dialog, lisenter);
        dialog.show();
    }

    private static Dialog newDialog(Context context, int theme) {
        Dialog dialog = new Dialog(context, theme);
        // Must run before setContentView, because requestWindowFeature fails once content has been
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * A dialog cannot be shown on a finishing activity.
     */
    private static boolean isGone(Context context) {
        // A null context counts as gone, and a context that is not an activity never counts as
        // gone.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static void setTitleAndContent(View view, String title, String content) {
        TextView tvTitle = view.findViewById(R.id.base_dialog_title);
        TextView tvContent = view.findViewById(R.id.base_dialog_content);
        // A null or empty title hides the title view entirely, leaving only the content.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }

    private static void setOnDismiss(Dialog dialog, final DialogClickLisenter lisenter) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (lisenter != null) {
                    lisenter.onDismiss();
                }
            }
        });
    }

    /**
     * All three callbacks must be implemented; in the shown code cancel is called only by the left
     * button of the two-button dialog.
     */
    public interface DialogClickLisenter {
        void cancel();

        void confirm();

        void onDismiss();
    }

    /**
     * Callbacks for showBottomToTopDialog, called in the order getLayoutId, initView with the
     * inflated root, then onDismiss when the dialog closes.
     */
    public interface InitDialogView {
        int getLayoutId();

        void initView(Dialog dialog, View contentView);

        void onDismiss();
    }
}
