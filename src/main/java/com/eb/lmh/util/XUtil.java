package com.eb.lmh.util;

import android.view.View;
import android.widget.TextView;

public class XUtil {

    /**
     * Sets the text; a null view is skipped and null text shows as empty.
     */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * gone 为 true 时 GONE, 否则 VISIBLE
     */
    public static void setGone(View view, boolean gone) {
        // A null view is ignored, so callers need no null check.
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * visible 为 true 时 VISIBLE, 否则 INVISIBLE (keeps its space)
     */
    public static void setVisible(View view, boolean visible) {
        // A null view is ignored. INVISIBLE keeps the layout from shifting, unlike setGone.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
