/*
 * TextView that always draws its text struck through and anti-aliased; both constructors end in
 * the two-argument one, which sets the paint flags.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView with a line through the text, for old prices.
 */
public class MidlineTextView extends AppCompatTextView {

    public MidlineTextView(Context context) {
        this(context, null);
    }

    public MidlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OR keeps any flags already set.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
