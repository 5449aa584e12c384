/*
 * Wires an IndexLeftMenuFragment to its layout. bind looks up each required view by id in the
 * source, casts it into the matching fragment field, and attaches click listeners that send three
 * of the views to onViewClicked. unbind clears the same twelve fields, so bind must run before the
 * fragment touches them and unbind after it stops using them.
 */
package com.eb.lmh.view.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class IndexLeftMenuFragment$$ViewBinder<T extends IndexLeftMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup goes through findRequiredView, whose description string names the field, and
    // the method where there is one, so a missing id is reported against it; none of these views
    // is optional.
    view = finder.findRequiredView(source, R.id.cl_top, "field 'mTopView'");
    target.mTopView = finder.castView(view, R.id.cl_top, "field 'mTopView'");
    view = finder.findRequiredView(source, R.id.arrowViewClose, "field 'signViewClose' and method 'onViewClicked'");
    target.signViewClose = finder.castView(view, R.id.arrowViewClose, "field 'signViewClose'");
    // The close arrow, tvAll and tvNotice each get a debouncing listener, and all three pass the
    // clicked view to onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = finder.castView(view, R.id.tvAll, "field 'tvAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNotice, "field 'tvNotice' and method 'onViewClicked'");
    target.tvNotice = finder.castView(view, R.id.tvNotice, "field 'tvNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAllNum, "field 'tvAllNum'");
    target.tvAllNum = finder.castView(view, R.id.tvAllNum, "field 'tvAllNum'");
    view = finder.findRequiredView(source, R.id.tvNoticeNum, "field 'tvNoticeNum'");
    target.tvNoticeNum = finder.castView(view, R.id.tvNoticeNum, "field 'tvNoticeNum'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.tvLoadingText, "field 'tvLoadingText'");
    target.tvLoadingText = finder.castView(view, R.id.tvLoadingText, "field 'tvLoadingText'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
  }

  /**
   * Sets back to null every field that bind filled, which drops the fragment's hold on the views;
   * the fragment calls this from onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.mTopView = null;
    target.signViewClose = null;
    target.tvAll = null;
    target.tvNotice = null;
    target.tvAllNum = null;
    target.tvNoticeNum = null;
    target.recyclerView = null;
    target.loadingProgressBar = null;
    target.tvLoadingText = null;
    target.loadingLayout = null;
    target.et = null;
    target.smartRefreshLayout = null;
  }
}
