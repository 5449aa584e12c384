package com.eb.baselibrary.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter for a list with one row layout: subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * The list is kept by reference, so the caller's later changes show only after a notify.
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
