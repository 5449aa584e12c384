package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for zhy TagFlowLayout, written from this app's calls: a FlowLayout of the adapter's tag
 * views where a tap selects / unselects a tag. With setMaxSelectCount(1) a new pick replaces the
 * old one; with a larger limit, taps beyond it are ignored; below 1 there is no limit.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i);
        }
    }

    private <T> void addTag(TagAdapter<T> tagAdapter, int position) {
        View tag = tagAdapter.getView(this, position, tagAdapter.getItem(position));
        ViewGroup.LayoutParams lp = tag.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        tag.setOnClickListener(v -> onTagClick(position, v));
        addView(tag, lp);
    }

    private void onTagClick(int position, View view) {
        if (selected.contains(position)) {
            selected.remove(position);
            adapter.unSelected(position, view);
            return;
        }
        if (maxSelectCount > 1 && selected.size() >= maxSelectCount) {
            return;
        }
        adapter.selectAccepted = false;
        adapter.onSelected(position, view);
        if (!adapter.selectAccepted) {
            return;
        }
        if (maxSelectCount == 1 && !selected.isEmpty()) {
            int previous = selected.iterator().next();
            selected.clear();
            adapter.unSelected(previous, getChildAt(previous));
        }
        selected.add(position);
    }

    public void setMaxSelectCount(int count) {
        // Unlike the library, lowering the limit below the current selection keeps that selection.
        maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }
}
