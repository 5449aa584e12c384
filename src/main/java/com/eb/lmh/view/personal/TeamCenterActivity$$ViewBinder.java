/*
 * Binds the views of a TeamCenterActivity to its fields and sends clicks on six of them to its
 * onViewClicked method, in the form of a ButterKnife binder. bind looks up each view in the source
 * by resource id, casts it to the field's declared type and stores it on the target. unbind later
 * clears the same fourteen fields. bind must run before any code reads those fields, and after
 * unbind they are all null again.
 */
package com.eb.lmh.view.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class TeamCenterActivity$$ViewBinder<T extends TeamCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the quoted field when the id is missing from
    // the source, so a layout without one of these ids stops binding at that view. The single view
    // variable is reused for each lookup.
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // For views that also take clicks, the listener is attached to the same looked-up view after
    // the field is set. The description names both the field and the method, so a failure reports
    // both.
    view = finder.findRequiredView(source, R.id.signLeft, "field 'signLeft' and method 'onViewClicked'");
    target.signLeft = finder.castView(view, R.id.signLeft, "field 'signLeft'");
    // The debouncing listener drops clicks that come too soon after one it has already handled. It
    // then passes the view to onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMonth, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = finder.castView(view, R.id.tvMonth, "field 'tvMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signRight, "field 'signRight' and method 'onViewClicked'");
    target.signRight = finder.castView(view, R.id.signRight, "field 'signRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_IndirectMembers, "field 'rlIndirectMembers' and method 'onViewClicked'");
    target.rlIndirectMembers = finder.castView(view, R.id.rl_IndirectMembers, "field 'rlIndirectMembers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.arrowViewLeft, "field 'arrowViewLeft' and method 'onViewClicked'");
    target.arrowViewLeft = finder.castView(view, R.id.arrowViewLeft, "field 'arrowViewLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right2, "field 'tvRight2' and method 'onViewClicked'");
    target.tvRight2 = finder.castView(view, R.id.tv_right2, "field 'tvRight2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvMyMenberCount, "field 'tvMyMenberCount'");
    target.tvMyMenberCount = finder.castView(view, R.id.tvMyMenberCount, "field 'tvMyMenberCount'");
    view = finder.findRequiredView(source, R.id.tvMyMenberPrice, "field 'tvMyMenberPrice'");
    target.tvMyMenberPrice = finder.castView(view, R.id.tvMyMenberPrice, "field 'tvMyMenberPrice'");
    view = finder.findRequiredView(source, R.id.tvMyMenberLowerPrice, "field 'tvMyMenberLowerPrice'");
    target.tvMyMenberLowerPrice = finder.castView(view, R.id.tvMyMenberLowerPrice, "field 'tvMyMenberLowerPrice'");
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the target no longer refers to the views. The click
    // listeners stay attached to the views themselves.
    target.smartRefreshLayout = null;
    target.rlTop = null;
    target.scrollView = null;
    target.signLeft = null;
    target.tvMonth = null;
    target.signRight = null;
    target.recyclerView = null;
    target.rlIndirectMembers = null;
    target.arrowViewLeft = null;
    target.tvRight2 = null;
    target.tvMyMenberCount = null;
    target.tvMyMenberPrice = null;
    target.tvMyMenberLowerPrice = null;
    target.ivBg = null;
  }
}
