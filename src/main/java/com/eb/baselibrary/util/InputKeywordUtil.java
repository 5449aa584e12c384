/*
 * Shows or hides the soft keyboard through the system InputMethodManager taken from the given
 * Context.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputKeywordUtil {

    /**
     * 显示输入键盘
     */
    public static void showKeyword(Context cxt) {
        ((InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏输入键盘
     */
    public static void hideKeyword(Context cxt, EditText editText) {
        // Hiding needs the window token of the EditText, so the field must be attached to a window
        // for the call to act.
        InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
    }
}
