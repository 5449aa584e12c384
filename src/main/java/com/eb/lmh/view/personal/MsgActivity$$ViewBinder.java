/*
 * Binds MsgActivity's seven view fields to its layout and routes clicks on clSys, clTransaction
 * and tvRead to the activity's single onViewClicked, which tells them apart by view id. Each
 * lookup is required and stops binding on a missing id. unbind clears the same fields but leaves
 * the click listeners on the views.
 */
package com.eb.lmh.view.personal;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgActivity$$ViewBinder<T extends com.eb.lmh.view.personal.MsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, since this one view serves both.
    view = finder.findRequiredView(source, R.id.clSys, "field 'clSys' and method 'onViewClicked'");
    target.clSys = finder.castView(view, R.id.clSys, "field 'clSys'");
    // DebouncingOnClickListener drops a click that arrives before the previous handled click has
    // been released on the main thread. This guard is separate from the activity's own ClickUtil
    // check. target is final so the listener can call it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clTransaction, "field 'clTransaction' and method 'onViewClicked'");
    target.clTransaction = finder.castView(view, R.id.clTransaction, "field 'clTransaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRead, "field 'tvRead' and method 'onViewClicked'");
    target.tvRead = finder.castView(view, R.id.tvRead, "field 'tvRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ivSysUnRead, "field 'ivSysUnRead'");
    // These fields are typed View, so the found view is stored as it is, with no cast.
    target.ivSysUnRead = view;
    view = finder.findRequiredView(source, R.id.ivTransactionUnRead, "field 'ivTransactionUnRead'");
    target.ivTransactionUnRead = view;
  }

  @Override
  public void unbind(T target) {
    target.clSys = null;
    target.clTransaction = null;
    target.tvRead = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.ivSysUnRead = null;
    target.ivTransactionUnRead = null;
  }
}
