/*
 * Connects TeamInfoActivity's fields to views in its layout: bind looks up each view by id, casts
 * it to the field's type and stores it on the target, and unbind clears the same five fields. Each
 * lookup is required, so a layout that lacks one of these ids fails during bind, and the quoted
 * text names the field or method involved.
 */
package com.eb.lmh.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeamInfoActivity$$ViewBinder<T extends TeamInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
        // The time row is the only view here that also gets a click handler; ButterKnife's
        // debouncing listener drops rapid repeat taps before onViewClicked is called.
        view = finder.findRequiredView(source, R.id.llTime, "field 'llTime' and method 'onViewClicked'");
        target.llTime = (LinearLayout) finder.castView(view, R.id.llTime, "field 'llTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
        target.tvTotalPrice = (TextView) finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields set in bind so the activity stops holding view references; the
        // click listener on the time row is not removed.
        target.tvTime = null;
        target.llTime = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.tvTotalPrice = null;
    }
}
