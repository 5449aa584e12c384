/*
 * Connects AfterSaleProgressActivity to its layout: bind looks up the required view with id
 * recyclerView in source, casts it and stores it in target.recyclerView, and unbind sets that
 * field back to null.
 */
package com.eb.lmh.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class AfterSaleProgressActivity$$ViewBinder<T extends AfterSaleProgressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
