/*
 * Computes per-cell insets from each cell's column so that every column keeps the same content
 * width, and onDraw fills those insets with the paint color. getItemOffsets reserves the space,
 * and onDraw paints the gap between each child's decorated bounds and its own edges. The bounds
 * Rect is reused for every child to avoid allocating during drawing.
 */
package com.eb.lmh.util.ItemDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a grid (spacePx between columns and under each row, spacePx at
 * the outer left and right edges), painted in color. The span count and span index come from the
 * grid or staggered-grid layout manager; spanCount is used only for other layout managers.
 * Full-span items (headers) get no spacing.
 */
public class ItemDecorationUtil extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public ItemDecorationUtil(int spanCount, int color, int spacePx) {
        this.spanCount = spanCount;
        this.space = spacePx;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = spanCount;
        int index;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // The span data is read from the child's layout params; for other layout managers it keeps
        // its defaults and is not used.
        ViewGroupParams params = new ViewGroupParams(view);
        if (lm instanceof StaggeredGridLayoutManager) {
            count = ((StaggeredGridLayoutManager) lm).getSpanCount();
            if (params.fullSpan) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            index = params.spanIndex;
        } else if (lm instanceof GridLayoutManager) {
            count = ((GridLayoutManager) lm).getSpanCount();
            if (params.spanSize >= count) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            index = params.spanIndex;
        } else {
            int position = parent.getChildAdapterPosition(view);
            // Without grid data the column is the adapter position modulo the span count; a child
            // with no adapter position (-1) counts as column 0.
            index = position < 0 ? 0 : position % Math.max(count, 1);
        }
        count = Math.max(count, 1);
        // Example with space 12 and count 3: column 0 gets left 12, right 4; column 1 left 8,
        // right 8; column 2 left 4, right 12. Each cell gives up 16 in total, and neighbouring
        // gaps add up to 12 (4+8, 8+4).
        outRect.left = space - index * space / count;
        outRect.right = (index + 1) * space / count;
        outRect.top = 0;
        // Rows get no top offset, only space below each cell.
        outRect.bottom = space;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent color draws nothing, so drawing is skipped.
        if (paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The child's edges are shifted by its translation, so the painted strips follow a
            // child that is being animated.
            int l = child.getLeft() + Math.round(child.getTranslationX());
            int t = child.getTop() + Math.round(child.getTranslationY());
            int r = child.getRight() + Math.round(child.getTranslationX());
            int b = child.getBottom() + Math.round(child.getTranslationY());
            // The left and right strips span the full height and the top and bottom strips only
            // lie between l and r, so the corners are painted once.
            c.drawRect(bounds.left, bounds.top, l, bounds.bottom, paint);
            c.drawRect(r, bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(l, bounds.top, r, t, paint);
            c.drawRect(l, b, r, bounds.bottom, paint);
        }
    }

    /** Span data of a child, whichever grid layout manager placed it. */
    private static class ViewGroupParams {
        /**
         * Defaults (not full span, column 0, span size 1) apply when the params belong to neither
         * grid type.
         */
        boolean fullSpan;
        int spanIndex;
        int spanSize = 1;

        ViewGroupParams(View view) {
            Object lp = view.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                fullSpan = p.isFullSpan();
                // getSpanIndex gives -1 before the child has a span assigned, so the value is
                // clamped to column 0.
                spanIndex = Math.max(p.getSpanIndex(), 0);
            } else if (lp instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams p = (GridLayoutManager.LayoutParams) lp;
                spanIndex = Math.max(p.getSpanIndex(), 0);
                // The span size is compared with the span count to detect full-width items in a
                // GridLayoutManager.
                spanSize = p.getSpanSize();
            }
        }
    }
}
