/*
 * Binds the personal-center fragment's views, as ButterKnife does. bind looks up each view by its
 * resource id, casts it to the type of the matching field on the fragment and assigns it. For the
 * order, achievement and message views it also installs a click listener that forwards to the
 * fragment's onViewClicked. unbind reverses the field assignments. bind must run after the
 * fragment's layout is inflated, because every lookup is required.
 */
package com.eb.lmh.view.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.eb.lmh.R;

/**
 * The type parameter lets the binder work for PersonalFragment or a subclass. It writes the
 * fragment's package-private fields directly, so it must stay in the same package as the fragment.
 */
public class PersonalFragment$$ViewBinder<T extends com.eb.lmh.view.personal.PersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, or the object the finder searches. The single local view is
   * reused for each lookup, so each cast or listener call applies to the view found just before
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so renaming an id in the layout without updating the fragment breaks binding at runtime, not
    // at compile time.
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    // castView converts the found view to the field's declared type. The description string is
    // what appears in the error if the layout's view has a different class.
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvBonus, "field 'tvBonus'");
    target.tvBonus = finder.castView(view, R.id.tvBonus, "field 'tvBonus'");
    view = finder.findRequiredView(source, R.id.tvBalance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tvBalance, "field 'tvBalance'");
    // The description mentions both the field and the method because this id is bound twice: once
    // to a field and once to the click handler.
    view = finder.findRequiredView(source, R.id.tvAllAchievement, "field 'tvAllAchievement' and method 'onViewClicked'");
    target.tvAllAchievement = finder.castView(view, R.id.tvAllAchievement, "field 'tvAllAchievement'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. onViewClicked in
    // the fragment also checks ClickUtil.isDoubleClick, so a click passes two separate filters
    // before it does anything.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // All seven click-bound views call the same method, which tells them apart by view id.
        // That is why the clicked view p0 is passed through.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDayMoney, "field 'tvDayMoney'");
    target.tvDayMoney = finder.castView(view, R.id.tvDayMoney, "field 'tvDayMoney'");
    view = finder.findRequiredView(source, R.id.tvDayEarn, "field 'tvDayEarn'");
    target.tvDayEarn = finder.castView(view, R.id.tvDayEarn, "field 'tvDayEarn'");
    view = finder.findRequiredView(source, R.id.tvMonthMoney, "field 'tvMonthMoney'");
    target.tvMonthMoney = finder.castView(view, R.id.tvMonthMoney, "field 'tvMonthMoney'");
    view = finder.findRequiredView(source, R.id.tvMonthEarn, "field 'tvMonthEarn'");
    target.tvMonthEarn = finder.castView(view, R.id.tvMonthEarn, "field 'tvMonthEarn'");
    // Every view that gets a listener here also appears in the fragment's @OnClick id list. Adding
    // an id to that list changes which views this binder wires.
    view = finder.findRequiredView(source, R.id.tvAllOrder, "field 'tvAllOrder' and method 'onViewClicked'");
    target.tvAllOrder = finder.castView(view, R.id.tvAllOrder, "field 'tvAllOrder'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNumUnPay, "field 'tvNumUnPay'");
    target.tvNumUnPay = finder.castView(view, R.id.tvNumUnPay, "field 'tvNumUnPay'");
    view = finder.findRequiredView(source, R.id.tvNumUnSend, "field 'tvNumUnSend'");
    target.tvNumUnSend = finder.castView(view, R.id.tvNumUnSend, "field 'tvNumUnSend'");
    view = finder.findRequiredView(source, R.id.tvNumUnReceive, "field 'tvNumUnReceive'");
    target.tvNumUnReceive = finder.castView(view, R.id.tvNumUnReceive, "field 'tvNumUnReceive'");
    view = finder.findRequiredView(source, R.id.tvNumAfterSale, "field 'tvNumAfterSale'");
    target.tvNumAfterSale = finder.castView(view, R.id.tvNumAfterSale, "field 'tvNumAfterSale'");
    view = finder.findRequiredView(source, R.id.tvMemberName, "field 'tvMemberName'");
    target.tvMemberName = finder.castView(view, R.id.tvMemberName, "field 'tvMemberName'");
    // The refresh layout, top bar and scroll view bound here are configured later in the
    // fragment's initSmart, which relies on these fields being non-null.
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.viewCenterLine, "field 'viewCenterLine'");
    // viewCenterLine and viewUnRead are declared as plain View, so they are assigned without
    // castView and no type check is done.
    target.viewCenterLine = view;
    view = finder.findRequiredView(source, R.id.ivInvite, "field 'ivInvite'");
    target.ivInvite = finder.castView(view, R.id.ivInvite, "field 'ivInvite'");
    view = finder.findRequiredView(source, R.id.clUnPay, "field 'clUnPay' and method 'onViewClicked'");
    target.clUnPay = finder.castView(view, R.id.clUnPay, "field 'clUnPay'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clUnSend, "field 'clUnSend' and method 'onViewClicked'");
    target.clUnSend = finder.castView(view, R.id.clUnSend, "field 'clUnSend'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clUnReceive, "field 'clUnReceive' and method 'onViewClicked'");
    target.clUnReceive = finder.castView(view, R.id.clUnReceive, "field 'clUnReceive'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clAfterSale, "field 'clAfterSale' and method 'onViewClicked'");
    target.clAfterSale = finder.castView(view, R.id.clAfterSale, "field 'clAfterSale'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = finder.castView(view, R.id.ivMsg, "field 'ivMsg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSaleUpText, "field 'tvSaleUpText'");
    target.tvSaleUpText = finder.castView(view, R.id.tvSaleUpText, "field 'tvSaleUpText'");
    view = finder.findRequiredView(source, R.id.llSaleUp, "field 'llSaleUp'");
    target.llSaleUp = finder.castView(view, R.id.llSaleUp, "field 'llSaleUp'");
    // The fragment shows or hides this view in setData based on the unread count from the server.
    view = finder.findRequiredView(source, R.id.viewUnRead, "field 'viewUnRead'");
    target.viewUnRead = view;
    view = finder.findRequiredView(source, R.id.recyclerViewTools, "field 'recyclerViewTools'");
    target.recyclerViewTools = finder.castView(view, R.id.recyclerViewTools, "field 'recyclerViewTools'");
  }

  /**
   * unbind only clears the field references. The click listeners set in bind stay on their views
   * and still hold the target. After unbind, any fragment code that touches these fields must not
   * run, or it will hit nulls.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvBonus = null;
    target.tvBalance = null;
    target.tvAllAchievement = null;
    target.tvDayMoney = null;
    target.tvDayEarn = null;
    target.tvMonthMoney = null;
    target.tvMonthEarn = null;
    target.tvAllOrder = null;
    target.tvNumUnPay = null;
    target.tvNumUnSend = null;
    target.tvNumUnReceive = null;
    target.tvNumAfterSale = null;
    target.tvMemberName = null;
    target.smartRefreshLayout = null;
    target.rlTop = null;
    target.scrollView = null;
    target.viewCenterLine = null;
    target.ivInvite = null;
    target.clUnPay = null;
    target.clUnSend = null;
    target.clUnReceive = null;
    target.clAfterSale = null;
    target.ivMsg = null;
    target.tvSaleUpText = null;
    target.llSaleUp = null;
    target.viewUnRead = null;
    target.recyclerViewTools = null;
  }
}
