package com.eb.baselibrary.toast;

import android.content.Context;
import android.text.TextUtils;

import com.eb.baselibrary.util.ToastUtils;

public class XToas {

    /**
     * Shows a short toast. The message may be null (an exception's getMessage()); then a generic
     * failure text is shown.
     */
    public static void showToast(Context context, String message) {
        // TextUtils.isEmpty treats null and "" alike, so both get the fallback text.
        ToastUtils.getInstanse().showText(context, TextUtils.isEmpty(message) ? "请求失败" : message);
    }
}
