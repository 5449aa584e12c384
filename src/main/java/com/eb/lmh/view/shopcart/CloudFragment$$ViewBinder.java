/*
 * Connects CloudFragment's title, tab and pager fields to views in its layout, and routes clicks
 * on the arrow view to onClick. Each lookup is required, so a layout without one of these ids
 * fails during bind, with the quoted text naming the field or method.
 */
package com.eb.lmh.view.shopcart;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class CloudFragment$$ViewBinder<T extends CloudFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
        target.mTabView = (TabLayout) finder.castView(view, R.id.tab_view, "field 'mTabView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        // The arrow view gets only a debounced click handler that passes the clicked view to
        // onClick; no field stores it, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.arrowView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mTabView = null;
        target.mViewPager = null;
    }
}
