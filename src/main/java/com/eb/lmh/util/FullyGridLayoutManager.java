package com.eb.lmh.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView that sits inside scrolling content (the picked-images grid of the
 * after-sale screens). The RecyclerView measures a wrap_content grid to its full height itself,
 * so nothing beyond GridLayoutManager is needed.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Same arguments as GridLayoutManager; for example (context, 3, VERTICAL, false) gives three
     * columns.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
