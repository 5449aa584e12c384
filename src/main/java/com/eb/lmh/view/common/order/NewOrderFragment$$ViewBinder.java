/*
 * Binds the order fragment's five view fields to the views with matching ids in the given source,
 * and clears them again. bind looks up each required view by id and casts it to the type of the
 * field it fills. unbind sets the same five fields to null, field for field.
 */
package com.eb.lmh.view.common.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewOrderFragment$$ViewBinder<T extends NewOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // in that failure. A missing view stops binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.tvLoadingText, "field 'tvLoadingText'");
    target.tvLoadingText = finder.castView(view, R.id.tvLoadingText, "field 'tvLoadingText'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment must not touch these views until bind runs again.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.loadingLayout = null;
    target.loadingProgressBar = null;
    target.tvLoadingText = null;
  }
}
