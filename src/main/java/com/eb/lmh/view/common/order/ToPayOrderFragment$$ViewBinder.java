/*
 * Connects a ToPayOrderFragment to its layout: bind looks up thirteen views in the given source by
 * id, casts each one into the matching target field, and sends clicks on the select-all box and
 * the pay-selected button to the target's single onClick. unbind nulls the same thirteen fields,
 * so the fragment may use them only between the two calls.
 */
package com.eb.lmh.view.common.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class ToPayOrderFragment$$ViewBinder<T extends com.eb.lmh.view.common.order.ToPayOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and it still holds the two clickable views long enough
    // for their listeners to be attached.
    View view;
    // findRequiredView throws, with this description in the message, when the id is missing from
    // the source, so binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    // castView casts the found view to the field's declared type and fails with the same
    // description if the layout holds a different widget type.
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    target.loadingProgressBar = finder.castView(view, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    view = finder.findRequiredView(source, R.id.tvLoadingText, "field 'tvLoadingText'");
    target.tvLoadingText = finder.castView(view, R.id.tvLoadingText, "field 'tvLoadingText'");
    view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.tvAllPrice, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tvAllPrice, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, R.id.tvTransportPrice, "field 'tvTransportPrice'");
    target.tvTransportPrice = finder.castView(view, R.id.tvTransportPrice, "field 'tvTransportPrice'");
    view = finder.findRequiredView(source, R.id.tvPayPrice, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tvPayPrice, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tvBalancePrice, "field 'tvBalancePrice'");
    target.tvBalancePrice = finder.castView(view, R.id.tvBalancePrice, "field 'tvBalancePrice'");
    // The description names both the field and onClick because this view is a bound field and also
    // a click source.
    view = finder.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll' and method 'onClick'");
    target.ivCheckAll = finder.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'");
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before it re-enables
    // itself on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Passes the clicked view through so onClick can tell the two buttons apart by id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCheckCount, "field 'tvCheckCount'");
    target.tvCheckCount = finder.castView(view, R.id.tvCheckCount, "field 'tvCheckCount'");
    view = finder.findRequiredView(source, R.id.tv_pay_selected, "field 'tv_pay_selected' and method 'onClick'");
    target.tv_pay_selected = finder.castView(view, R.id.tv_pay_selected, "field 'tv_pay_selected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the fragment no longer holds its old views after
    // unbind.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.loadingLayout = null;
    target.loadingProgressBar = null;
    target.tvLoadingText = null;
    target.tvGoodsCount = null;
    target.tvAllPrice = null;
    target.tvTransportPrice = null;
    target.tvPayPrice = null;
    target.tvBalancePrice = null;
    target.ivCheckAll = null;
    target.tvCheckCount = null;
    target.tv_pay_selected = null;
  }
}
