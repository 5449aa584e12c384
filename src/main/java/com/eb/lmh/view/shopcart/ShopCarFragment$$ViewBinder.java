/*
 * Connects the cart fragment to its layout by looking up each view id in the inflated view and
 * storing it, cast to the field's type, in the matching field of the fragment. Views that are
 * tapped get a click listener that sends the tapped view to the fragment's single onViewClicked
 * handler, which tells them apart by id. bind must run after the layout is inflated and before any
 * field is used. unbind clears the stored references again.
 */
package com.eb.lmh.view.shopcart;

import android.support.design.card.MaterialCardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type bound T lets one binder serve ShopCarFragment or a subclass of it, and the binder
 * writes straight into the fragment's package-visible fields.
 */
public class ShopCarFragment$$ViewBinder<T extends ShopCarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches, usually the fragment's root view. The single local
   * view is reused for every lookup, because each view only needs to be held long enough to cast
   * it and, for tappable views, attach a listener.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // layout. castView then casts to the field's declared type, so a layout element of the wrong
    // class fails here, at bind time, not at first use.
    view = finder.findRequiredView(source, R.id.ll_top, "field 'mLlRoot'");
    target.mLlRoot = finder.castView(view, R.id.ll_top, "field 'mLlRoot'");
    view = finder.findRequiredView(source, R.id.arrowView, "field 'signView'");
    target.signView = finder.castView(view, R.id.arrowView, "field 'signView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvDefault, "field 'tvDefault'");
    target.tvDefault = finder.castView(view, R.id.tvDefault, "field 'tvDefault'");
    view = finder.findRequiredView(source, R.id.tvAddr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tvAddr, "field 'tvAddr'");
    // This id feeds both a field and the click handler, so the error text names both. The listener
    // is attached to the same view object that was just stored in the field.
    view = finder.findRequiredView(source, R.id.clAddr, "field 'clAddr' and method 'onViewClicked'");
    target.clAddr = finder.castView(view, R.id.clAddr, "field 'clAddr'");
    // A ButterKnife debouncing listener drops repeat taps that arrive before the previous tap has
    // been handled. The fragment's own isDoubleClick check then filters taps a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clAddAddr, "field 'clAddAddr' and method 'onViewClicked'");
    target.clAddAddr = finder.castView(view, R.id.clAddAddr, "field 'clAddAddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvGoShopping, "field 'tvGoShopping' and method 'onViewClicked'");
    target.tvGoShopping = finder.castView(view, R.id.tvGoShopping, "field 'tvGoShopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llNoGoods, "field 'llNoGoods'");
    target.llNoGoods = finder.castView(view, R.id.llNoGoods, "field 'llNoGoods'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll' and method 'onViewClicked'");
    target.ivCheckAll = finder.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCheckCount, "field 'tvCheckCount' and method 'onViewClicked'");
    target.tvCheckCount = finder.castView(view, R.id.tvCheckCount, "field 'tvCheckCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAllPrice, "field 'tvAllPrice'");
    target.tvAllPrice = finder.castView(view, R.id.tvAllPrice, "field 'tvAllPrice'");
    view = finder.findRequiredView(source, R.id.tvTakeOrder, "field 'tvTakeOrder' and method 'onViewClicked'");
    target.tvTakeOrder = finder.castView(view, R.id.tvTakeOrder, "field 'tvTakeOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tvProxy, "field 'tvProxy'");
    target.tvProxy = finder.castView(view, R.id.tvProxy, "field 'tvProxy'");
    // This view gets a click listener but is stored in no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.cl_cloud, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are set to null. The click listeners stay on the views, which hold
   * the fragment through target, so nothing here stops a tap from reaching onViewClicked after
   * unbind.
   */
  @Override
  public void unbind(T target) {
    target.mLlRoot = null;
    target.signView = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvDefault = null;
    target.tvAddr = null;
    target.clAddr = null;
    target.clAddAddr = null;
    target.tvGoShopping = null;
    target.llNoGoods = null;
    target.recyclerView = null;
    target.ivCheckAll = null;
    target.tvCheckCount = null;
    target.tvAllPrice = null;
    target.tvTakeOrder = null;
    target.loadingLayout = null;
    target.tvRight = null;
    target.smartRefreshLayout = null;
    target.tvProxy = null;
  }
}
