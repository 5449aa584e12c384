package com.eb.baselibrary.util;

import android.content.Context;

/**
 * dp/px conversion and screen size.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel; negative values keep their sign.
     */
    public static int dip2px(Context context, float dpValue) {
        float px = dpValue * context.getResources().getDisplayMetrics().density;
        // A cast truncates toward zero, so adding ±0.5 rounds half away from zero. At density 2.0,
        // 1.25 dp is 2.5 px, which gives 3; -1.25 dp gives -3.
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    /**
     * px to dp, rounded to the nearest dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float dp = pxValue / context.getResources().getDisplayMetrics().density;
        return (int) (dp >= 0 ? dp + 0.5f : dp - 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
