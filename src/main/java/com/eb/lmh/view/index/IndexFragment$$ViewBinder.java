/*
 * Binds IndexFragment's view fields to the views found by id in the given source, and sends clicks
 * on three of those views to the fragment's onViewClicked. ButterKnife calls bind once the
 * fragment's layout exists, and unbind later clears the same fourteen fields so the fragment no
 * longer holds the views.
 */
package com.eb.lmh.view.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method for the error message when the view is
        // missing or cannot be cast.
        view = finder.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = finder.castView(view, R.id.ivMenu, "field 'ivMenu'");
        // DebouncingOnClickListener drops clicks that follow one another too quickly, before
        // onViewClicked runs its own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.llSearch, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = finder.castView(view, R.id.llSearch, "field 'llSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = finder.castView(view, R.id.ivScan, "field 'ivScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views are only stored, with no click handling.
        view = finder.findRequiredView(source, R.id.recyclerViewTopType, "field 'recyclerViewTopType'");
        target.recyclerViewTopType = finder.castView(view, R.id.recyclerViewTopType, "field 'recyclerViewTopType'");
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.recyclerViewBottom, "field 'recyclerViewBottom'");
        target.recyclerViewBottom = finder.castView(view, R.id.recyclerViewBottom, "field 'recyclerViewBottom'");
        view = finder.findRequiredView(source, R.id.rv_product, "field 'mRvProduct'");
        target.mRvProduct = finder.castView(view, R.id.rv_product, "field 'mRvProduct'");
        view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");
        target.loadingProgressBar = finder.castView(view, R.id.loadingProgressBar, "field 'loadingProgressBar'");
        view = finder.findRequiredView(source, R.id.tvLoadingText, "field 'tvLoadingText'");
        target.tvLoadingText = finder.castView(view, R.id.tvLoadingText, "field 'tvLoadingText'");
        view = finder.findRequiredView(source, R.id.recyclerViewLayout, "field 'recyclerViewLayout'");
        target.recyclerViewLayout = finder.castView(view, R.id.recyclerViewLayout, "field 'recyclerViewLayout'");
        view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.cl_top, "field 'mTopView'");
        target.mTopView = finder.castView(view, R.id.cl_top, "field 'mTopView'");
    }

    @Override
    public void unbind(T target) {
        target.ivMenu = null;
        target.llSearch = null;
        target.ivScan = null;
        target.recyclerViewTopType = null;
        target.banner = null;
        target.recyclerViewBottom = null;
        target.mRvProduct = null;
        target.loadingLayout = null;
        target.loadingProgressBar = null;
        target.tvLoadingText = null;
        target.recyclerViewLayout = null;
        target.smartRefreshLayout = null;
        target.scrollView = null;
        target.mTopView = null;
    }
}
