/*
 * Binds the order confirmation layout's views to the matching TakeOrderActivity fields and routes
 * clicks on three of them to the activity's one click handler. unbind clears those field
 * references. bind looks every view up as required, so the layout passed as source must contain
 * every id used here.
 */
package com.eb.lmh.view.common.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class TakeOrderActivity$$ViewBinder<T extends TakeOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each click listener is attached right after its
    // lookup, before the next lookup overwrites the local.
    View view;
    // findRequiredView fails with this description if the id is missing from source. castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvDefault, "field 'tvDefault'");
    target.tvDefault = finder.castView(view, R.id.tvDefault, "field 'tvDefault'");
    view = finder.findRequiredView(source, R.id.tvProxy, "field 'tvProxy'");
    target.tvProxy = finder.castView(view, R.id.tvProxy, "field 'tvProxy'");
    view = finder.findRequiredView(source, R.id.tvAddr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tvAddr, "field 'tvAddr'");
    // The description names both the field and onViewClicked, so a missing view is reported
    // together with the click handler that needs it.
    view = finder.findRequiredView(source, R.id.clAddr, "field 'clAddr' and method 'onViewClicked'");
    target.clAddr = finder.castView(view, R.id.clAddr, "field 'clAddr'");
    // The listener captures the final target and passes the clicked view on. onViewClicked tells
    // clAddr, tvSubmit and tv_right apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAllPrice, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tvAllPrice, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, R.id.tvExpensesPrice, "field 'tvExpensesPrice'");
    target.tvExpensesPrice = finder.castView(view, R.id.tvExpensesPrice, "field 'tvExpensesPrice'");
    view = finder.findRequiredView(source, R.id.tvPayPrice, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tvPayPrice, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tvSubmitPrice, "field 'tvSubmitPrice'");
    target.tvSubmitPrice = finder.castView(view, R.id.tvSubmitPrice, "field 'tvSubmitPrice'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id tv_right feeds the field tvRight; the id and field names differ in spelling.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id the_smartRefreshLayout maps to the field smartRefreshLayout.
    view = finder.findRequiredView(source, R.id.the_smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.the_smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the activity stops holding the views. The click listeners
    // set in bind are not cleared here.
    target.tvName = null;
    target.tvPhone = null;
    target.tvDefault = null;
    target.tvProxy = null;
    target.tvAddr = null;
    target.clAddr = null;
    target.tvAllPrice = null;
    target.tvExpensesPrice = null;
    target.tvPayPrice = null;
    target.tvSubmitPrice = null;
    target.tvSubmit = null;
    target.tvRight = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.tvGoodsCount = null;
  }
}
