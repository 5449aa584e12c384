package com.eb.baselibrary.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView with extra space between letters. The spacing is given in dp and kept when the text
 * size changes. Letter spacing needs API 21; older systems show the text without it.
 */
public class TextViewSpace extends AppCompatTextView {
    private float spacing;

    public TextViewSpace(Context context) {
        this(context, null);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Space between letters, in dp.
     */
    public void setSpacing(float spacingDp) {
        spacing = spacingDp;
        applySpacing();
    }

    /**
     * Letter spacing is relative to the text size, so it is recomputed after every size change.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        applySpacing();
    }

    private void applySpacing() {
        // setLetterSpacing takes ems, so dp becomes px and is divided by the text size. For
        // example, 2dp at density 3 is 6px; with 24px text that gives 0.25.
        if (Build.VERSION.SDK_INT >= 21 && getTextSize() > 0) {
            float px = spacing * getResources().getDisplayMetrics().density;
            setLetterSpacing(px / getTextSize());
        }
    }
}
