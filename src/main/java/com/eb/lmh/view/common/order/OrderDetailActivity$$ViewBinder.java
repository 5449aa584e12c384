/*
 * Binds the order-detail screen's views for Butter Knife. bind looks up each view in the inflated
 * layout by resource id, casts it to the declared type of the matching field on the activity, and
 * assigns it. bind also hooks five views to the activity's single click handler. unbind clears
 * those same fields afterwards. bind has to run after the layout is set, because every lookup is a
 * required one.
 */
package com.eb.lmh.view.common.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;

/**
 * The type bound T is OrderDetailActivity or a subclass, so the fields and onViewClicked reached
 * through target are the activity's package-visible members.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Walks the views in a fixed order, one lookup and one assignment each; the first id not found
   * in source stops binding at that point with an error built from the quoted description.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a listener must be attached right after its own
    // lookup, before the variable is overwritten by the next one.
    View view;
    // findRequiredView searches source for the id; castView then converts the result to the
    // field's type, so a layout widget of the wrong class fails here and not later when the field
    // is used.
    view = finder.findRequiredView(source, R.id.progress_state, "field 'progress_state'");
    target.progress_state = finder.castView(view, R.id.progress_state, "field 'progress_state'");
    view = finder.findRequiredView(source, R.id.progress_summary, "field 'progress_summary'");
    target.progress_summary = finder.castView(view, R.id.progress_summary, "field 'progress_summary'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvAddr, "field 'tvAddr'");
    target.tvAddr = finder.castView(view, R.id.tvAddr, "field 'tvAddr'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvOrderSn, "field 'tvOrderSn'");
    target.tvOrderSn = finder.castView(view, R.id.tvOrderSn, "field 'tvOrderSn'");
    view = finder.findRequiredView(source, R.id.tvOrderTime, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tvOrderTime, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.tvGoodsTotalPrice, "field 'tvGoodsTotalPrice'");
    target.tvGoodsTotalPrice = finder.castView(view, R.id.tvGoodsTotalPrice, "field 'tvGoodsTotalPrice'");
    view = finder.findRequiredView(source, R.id.tvExpressPrice, "field 'tvExpressPrice'");
    target.tvExpressPrice = finder.castView(view, R.id.tvExpressPrice, "field 'tvExpressPrice'");
    view = finder.findRequiredView(source, R.id.tvOrderTotalPrice, "field 'tvOrderTotalPrice'");
    target.tvOrderTotalPrice = finder.castView(view, R.id.tvOrderTotalPrice, "field 'tvOrderTotalPrice'");
    // The description names both the field and the method, so a missing copy button is reported as
    // breaking the field binding and the click binding alike.
    view = finder.findRequiredView(source, R.id.btn_to_copy, "field 'copyBtn' and method 'onViewClicked'");
    target.copyBtn = finder.castView(view, R.id.btn_to_copy, "field 'copyBtn'");
    // The debouncing listener suppresses rapid repeat clicks before forwarding the clicked view to
    // onViewClicked, which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvOrderPayTime, "field 'tvOrderPayTime'");
    target.tvOrderPayTime = finder.castView(view, R.id.tvOrderPayTime, "field 'tvOrderPayTime'");
    view = finder.findRequiredView(source, R.id.rlPayTime, "field 'rlPayTime'");
    target.rlPayTime = finder.castView(view, R.id.rlPayTime, "field 'rlPayTime'");
    view = finder.findRequiredView(source, R.id.tvSendTime, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tvSendTime, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.rlSendTime, "field 'rlSendTime'");
    target.rlSendTime = finder.castView(view, R.id.rlSendTime, "field 'rlSendTime'");
    view = finder.findRequiredView(source, R.id.tvReceivingTime, "field 'tvReceivingTime'");
    target.tvReceivingTime = finder.castView(view, R.id.tvReceivingTime, "field 'tvReceivingTime'");
    view = finder.findRequiredView(source, R.id.rlReceivingTime, "field 'rlReceivingTime'");
    target.rlReceivingTime = finder.castView(view, R.id.rlReceivingTime, "field 'rlReceivingTime'");
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tvBrandName, "field 'tvBrandName'");
    target.tvBrandName = finder.castView(view, R.id.tvBrandName, "field 'tvBrandName'");
    // The bottom-left button shares the same handler as the copy button; the activity tells them
    // apart by id and by the current order status.
    view = finder.findRequiredView(source, R.id.tvBottomLeft, "field 'tvBottomLeft' and method 'onViewClicked'");
    target.tvBottomLeft = finder.castView(view, R.id.tvBottomLeft, "field 'tvBottomLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom-right button is wired the same way; what it does depends on the status that
    // setOrderData last stored.
    view = finder.findRequiredView(source, R.id.tvBottomRight, "field 'tvBottomRight' and method 'onViewClicked'");
    target.tvBottomRight = finder.castView(view, R.id.tvBottomRight, "field 'tvBottomRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second right-hand button also forwards to onViewClicked, where its meaning again depends
    // on the order status.
    view = finder.findRequiredView(source, R.id.tvBottomRight2, "field 'tvBottomRight2' and method 'onViewClicked'");
    target.tvBottomRight2 = finder.castView(view, R.id.tvBottomRight2, "field 'tvBottomRight2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAddrDefault, "field 'tvAddrDefault'");
    target.tvAddrDefault = finder.castView(view, R.id.tvAddrDefault, "field 'tvAddrDefault'");
    view = finder.findRequiredView(source, R.id.tvBalancePrice, "field 'tvBalancePrice'");
    target.tvBalancePrice = finder.castView(view, R.id.tvBalancePrice, "field 'tvBalancePrice'");
    // The field is named layoutBalancePrice while the layout id is layout_balance; the id given
    // here is the one that must exist in the layout.
    view = finder.findRequiredView(source, R.id.layout_balance, "field 'layoutBalancePrice'");
    target.layoutBalancePrice = finder.castView(view, R.id.layout_balance, "field 'layoutBalancePrice'");
    view = finder.findRequiredView(source, R.id.tvProxy, "field 'tvProxy'");
    target.tvProxy = finder.castView(view, R.id.tvProxy, "field 'tvProxy'");
    // The customer-service icon is the fifth and last view given a click listener; all five go to
    // the same method.
    view = finder.findRequiredView(source, R.id.icon_customer_service, "field 'icon_customer_service' and method 'onViewClicked'");
    target.icon_customer_service = finder.castView(view, R.id.icon_customer_service, "field 'icon_customer_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls each field that bind assigned, in the same order. The click listeners set on the views
   * are left attached.
   */
  @Override
  public void unbind(T target) {
    target.progress_state = null;
    target.progress_summary = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddr = null;
    target.recyclerView = null;
    target.tvOrderSn = null;
    target.tvOrderTime = null;
    target.tvGoodsCount = null;
    target.tvGoodsTotalPrice = null;
    target.tvExpressPrice = null;
    target.tvOrderTotalPrice = null;
    target.copyBtn = null;
    target.tvOrderPayTime = null;
    target.rlPayTime = null;
    target.tvSendTime = null;
    target.rlSendTime = null;
    target.tvReceivingTime = null;
    target.rlReceivingTime = null;
    target.ivLogo = null;
    target.tvBrandName = null;
    target.tvBottomLeft = null;
    target.tvBottomRight = null;
    target.tvBottomRight2 = null;
    target.tvAddrDefault = null;
    target.tvBalancePrice = null;
    target.layoutBalancePrice = null;
    target.tvProxy = null;
    target.icon_customer_service = null;
  }
}
