/*
 * Feeds every touch event reaching the RecyclerView into a GestureDetector and maps the touch
 * point to an adapter position. A single tap calls onItemClick from onInterceptTouchEvent, and a
 * long press calls onItemLongClick from the detector's callback. The listener never intercepts, so
 * scrolling and clicks on child views keep working.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item tap and long-press detection on a RecyclerView, as an OnItemTouchListener. Touches still
 * reach the item's own views.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener itemClickListener) {
        listener = itemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event of
                // a tap, which onInterceptTouchEvent reads as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // A child whose item has been removed from the adapter reports NO_POSITION,
                    // and the press is then ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Every event goes to the detector, so it can also see long presses.
        boolean tapped = gestureDetector.onTouchEvent(e);
        // The child under the finger is looked up on every event, but it is used only when the
        // detector reported a tap.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tapped && child != null && listener != null) {
            int position = view.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        // Returning false keeps events flowing to the children, so onTouchEvent below never
        // receives any.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
