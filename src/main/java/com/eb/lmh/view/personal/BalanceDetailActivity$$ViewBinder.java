/*
 * Connects BalanceDetailActivity to its layout views. bind finds each required view by id in
 * source and casts it into the matching target field. For llTime it also installs a click
 * listener. unbind sets the four fields to null so the activity holds no reference to them after
 * unbinding.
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

public class BalanceDetailActivity$$ViewBinder<T extends BalanceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.llTime, "field 'llTime' and method 'onViewClicked'");
        target.llTime = finder.castView(view, R.id.llTime, "field 'llTime'");
        // The debouncing listener ignores further clicks while one is being handled, then doClick
        // forwards to target.onViewClicked, which opens the month picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.tvTime = null;
        target.llTime = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
