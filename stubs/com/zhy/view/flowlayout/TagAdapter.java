package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for zhy TagAdapter, written from this app's calls. getView makes the view of one tag.
 * When a tag is tapped, TagFlowLayout calls onSelected / unSelected; a tag counts as selected only
 * if onSelected reaches this base implementation (an override that skips super refuses the tap).
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    boolean selectAccepted;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public TagAdapter(T[] data) {
        this(new ArrayList<>(Arrays.asList(data)));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void onSelected(int position, View view) {
        // Unlike the library, a tap selects only if this runs.
        selectAccepted = true;
    }

    public void unSelected(int position, View view) {
    }
}
