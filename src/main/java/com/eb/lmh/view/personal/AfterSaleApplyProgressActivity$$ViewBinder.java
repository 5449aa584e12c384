/*
 * Binds four views from the inflated layout to the activity's matching fields by id, and unbind
 * clears those same fields. Each lookup is required, so a missing id fails the bind with the
 * quoted field description.
 */
package com.eb.lmh.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class AfterSaleApplyProgressActivity$$ViewBinder<T extends AfterSaleApplyProgressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field repeats the same pair of calls: find the required view by id, then cast it to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.tvOrderSn, "field 'tvOrderSn'");
    target.tvOrderSn = finder.castView(view, R.id.tvOrderSn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rlApplyProgress, "field 'rlApplyProgress'");
    target.rlApplyProgress = finder.castView(view, R.id.rlApplyProgress, "field 'rlApplyProgress'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the four references drops the activity's hold on views from the old layout.
    target.tvOrderSn = null;
    target.tvTime = null;
    target.rlApplyProgress = null;
    target.recyclerView = null;
  }
}
