/*
 * Finds the four views that ExpressDetailActivity uses by their resource ids and stores them in
 * its annotated fields. unbind clears those same four fields again.
 */
package com.eb.lmh.view.common.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;

public class ExpressDetailActivity$$ViewBinder<T extends com.eb.lmh.view.common.order.ExpressDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up as a required view, so a layout that lacks it fails at bind time
    // instead of leaving a null field. The quoted field name only describes that failure.
    view = finder.findRequiredView(source, R.id.ivExpenses, "field 'ivExpenses'");
    target.ivExpenses = finder.castView(view, R.id.ivExpenses, "field 'ivExpenses'");
    view = finder.findRequiredView(source, R.id.tvExpensesName, "field 'tvExpensesName'");
    target.tvExpensesName = finder.castView(view, R.id.tvExpensesName, "field 'tvExpensesName'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvExpressSn, "field 'tvExpressSn'");
    target.tvExpressSn = finder.castView(view, R.id.tvExpressSn, "field 'tvExpressSn'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the target's references to the views once binding ends.
    target.ivExpenses = null;
    target.tvExpensesName = null;
    target.recyclerView = null;
    target.tvExpressSn = null;
  }
}
