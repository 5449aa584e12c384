package com.eb.baselibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Util {

    /**
     * Calls the number (ACTION_CALL). Without the CALL_PHONE permission the dialer opens with the
     * number filled in instead.
     */
    public static void call(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent;
        // Checked at each call. Starting ACTION_CALL without CALL_PHONE would throw a
        // SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, uri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        }
        // startActivity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard; msg, when not empty, is shown as a toast.
     */
    public static void copyText(Context context, String text, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied, but msg is still toasted below.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.getInstanse().showText(context, msg);
        }
    }

    /**
     * Makes a non-focusable field editable: focuses it, puts the cursor at the end and shows the
     * keyboard.
     */
    public static void changeInput(EditText editText, Activity activity) {
        // Both flags are needed. Without the touch-mode flag the field cannot take focus from a
        // tap-driven screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
