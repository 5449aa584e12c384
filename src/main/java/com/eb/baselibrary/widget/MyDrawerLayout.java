package com.eb.baselibrary.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * DrawerLayout that can sit inside a ScrollView (BaseActivity wraps its content in one).
 * DrawerLayout only accepts exact measure specs, so a spec that is not exact is turned into an
 * exact one of the size offered; the ScrollView's fillViewport then gives it the full height.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        this(context, null);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ScrollView passes UNSPECIFIED. The offered size is kept as is and made exact, and
        // fillViewport then remeasures with the viewport height.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        // DrawerLayout throws IllegalArgumentException for specs that are not exact, hence the
        // rewrite above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
