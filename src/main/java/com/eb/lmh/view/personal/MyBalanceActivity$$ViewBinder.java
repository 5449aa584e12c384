/*
 * Binds the account screen's views. bind finds each required view by id in the given source and
 * stores it in the matching field of the activity. It casts five of them to TextView and the
 * SmartRefreshLayout to its own type. unbind sets all seven fields back to null.
 */
package com.eb.lmh.view.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBalanceActivity$$ViewBinder<T extends com.eb.lmh.view.personal.MyBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = (TextView) finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    // centerLine is kept as a plain View, so it gets no cast. findRequiredView still fails if the
    // id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.centerLine, "field 'centerLine'");
    target.centerLine = view;
    view = (View) finder.findRequiredView(source, R.id.tv0, "field 'tv0'");
    target.tv0 = (TextView) finder.castView(view, R.id.tv0, "field 'tv0'");
    view = (View) finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
    view = (View) finder.findRequiredView(source, R.id.tvRebatePrice, "field 'tvRebatePrice'");
    target.tvRebatePrice = (TextView) finder.castView(view, R.id.tvRebatePrice, "field 'tvRebatePrice'");
    view = (View) finder.findRequiredView(source, R.id.tvBonusPrice, "field 'tvBonusPrice'");
    target.tvBonusPrice = (TextView) finder.castView(view, R.id.tvBonusPrice, "field 'tvBonusPrice'");
    view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
  }

  /**
   * Clears every field that bind assigned, so the activity holds no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvBalance = null;
    target.centerLine = null;
    target.tv0 = null;
    target.tv1 = null;
    target.tvRebatePrice = null;
    target.tvBonusPrice = null;
    target.smartRefreshLayout = null;
  }
}
