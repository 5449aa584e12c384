package com.eb.lmh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Search box of the find page: one line whose keyboard action is "search" unless the layout
 * chooses another one; the page handles IME_ACTION_SEARCH itself.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // On one line the enter key gives the keyboard action instead of a new line.
        setSingleLine(true);
        // Only an unspecified action is replaced, so an action set in the layout stays. The bits
        // outside the action mask are kept as they were.
        if ((getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            setImeOptions(getImeOptions() | EditorInfo.IME_ACTION_SEARCH);
        }
    }
}
