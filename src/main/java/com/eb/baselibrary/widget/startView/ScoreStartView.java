package com.eb.baselibrary.widget.startView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A row of five stars (StartView); refresh(score) fills the first score stars red and leaves the
 * rest grey. The stars are as tall as the view, or 12dp when its height is wrap_content.
 */
public class ScoreStartView extends LinearLayout {
    private static final int COUNT = 5;

    public ScoreStartView(Context context) {
        this(context, null);
    }

    public ScoreStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // dp is converted to px, rounded to nearest. At density 1.5, 12dp gives 18px and 3dp gives
        // 4.5 + 0.5, which is 5px.
        int size = (int) (12 * density + 0.5f);
        int gap = (int) (3 * density + 0.5f);
        for (int i = 0; i < COUNT; i++) {
            StartView star = new StartView(context);
            LayoutParams lp = new LayoutParams(size, size);
            // The gap goes only between stars, never before the first.
            if (i > 0) {
                lp.leftMargin = gap;
            }
            addView(star, lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a fixed height, each star becomes a square as tall as the content height. The
        // params are changed before super.onMeasure so this same pass uses them; wrap_content
        // keeps 12dp.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                lp.width = size;
                lp.height = size;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fills the first score stars; a score outside 0..5 is clamped.
     */
    public void refresh(int score) {
        // For example, refresh(7) fills five stars and refresh(-1) fills none.
        int filled = Math.max(0, Math.min(COUNT, score));
        for (int i = 0; i < getChildCount(); i++) {
            ((StartView) getChildAt(i)).setCheck(i < filled);
        }
    }
}
