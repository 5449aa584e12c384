/*
 * Connects BrandDetailActivity's view fields and one click handler to the views of its inflated
 * layout. bind looks up each id in the source, casts the view to the field's type and stores it on
 * the target. It also sets a debouncing click listener on the customer-service icon that forwards
 * to onViewClicked. unbind sets each field back to null, so the activity stops holding those
 * views. bind must run after the layout is set, or the lookups fail.
 */
package com.eb.lmh.view.common.brand;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T is bound to BrandDetailActivity, so the binder can write the activity's package-private view
 * fields directly.
 */
public class BrandDetailActivity$$ViewBinder<T extends com.eb.lmh.view.common.brand.BrandDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView. If an id is missing from the layout, it fails, and the
   * quoted description names the field. One shared local view is reused for each id in turn.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ivBrandLogo, "field 'ivBrandLogo'");
    target.ivBrandLogo = (ImageView) finder.castView(view, R.id.ivBrandLogo, "field 'ivBrandLogo'");
    view = (View) finder.findRequiredView(source, R.id.tvBrandName, "field 'tvBrandName'");
    target.tvBrandName = (TextView) finder.castView(view, R.id.tvBrandName, "field 'tvBrandName'");
    view = (View) finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = (TextView) finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    view = (View) finder.findRequiredView(source, R.id.tvDay, "field 'tvDay'");
    target.tvDay = (TextView) finder.castView(view, R.id.tvDay, "field 'tvDay'");
    view = (View) finder.findRequiredView(source, R.id.tvHour, "field 'tvHour'");
    target.tvHour = (TextView) finder.castView(view, R.id.tvHour, "field 'tvHour'");
    view = (View) finder.findRequiredView(source, R.id.tvMin, "field 'tvMin'");
    target.tvMin = (TextView) finder.castView(view, R.id.tvMin, "field 'tvMin'");
    // This id's description names both the field and the click method, because the view is used
    // for both.
    view = (View) finder.findRequiredView(source, R.id.ivCustomeSservice, "field 'ivCustomeSservice' and method 'onViewClicked'");
    target.ivCustomeSservice = (ImageView) finder.castView(view, R.id.ivCustomeSservice, "field 'ivCustomeSservice'");
    // DebouncingOnClickListener passes only doClick calls that are not rapid repeats on to the
    // activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = (TextView) finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = (CardView) finder.castView(view, R.id.cardView, "field 'cardView'");
    view = (View) finder.findRequiredView(source, R.id.llTime, "field 'llTime'");
    target.llTime = (LinearLayout) finder.castView(view, R.id.llTime, "field 'llTime'");
    view = (View) finder.findRequiredView(source, R.id.llTimeHms, "field 'llTimeHms'");
    target.llTimeHms = (LinearLayout) finder.castView(view, R.id.llTimeHms, "field 'llTimeHms'");
    view = (View) finder.findRequiredView(source, R.id.tvTimeState, "field 'tvTimeState'");
    target.tvTimeState = (TextView) finder.castView(view, R.id.tvTimeState, "field 'tvTimeState'");
    view = (View) finder.findRequiredView(source, R.id.viewShare0Root, "field 'viewShare0Root'");
    target.viewShare0Root = (FrameLayout) finder.castView(view, R.id.viewShare0Root, "field 'viewShare0Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare1Root, "field 'viewShare1Root'");
    target.viewShare1Root = (FrameLayout) finder.castView(view, R.id.viewShare1Root, "field 'viewShare1Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare2Root, "field 'viewShare2Root'");
    target.viewShare2Root = (FrameLayout) finder.castView(view, R.id.viewShare2Root, "field 'viewShare2Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare3Root, "field 'viewShare3Root'");
    target.viewShare3Root = (FrameLayout) finder.castView(view, R.id.viewShare3Root, "field 'viewShare3Root'");
  }

  /**
   * Nulls every field that bind set, and in the same order. The click listener stays on the view,
   * and that view goes away with the layout.
   */
  @Override
  public void unbind(T target) {
    target.ivBrandLogo = null;
    target.tvBrandName = null;
    target.tvGoodsCount = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMin = null;
    target.ivCustomeSservice = null;
    target.tvDesc = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.cardView = null;
    target.llTime = null;
    target.llTimeHms = null;
    target.tvTimeState = null;
    target.viewShare0Root = null;
    target.viewShare1Root = null;
    target.viewShare2Root = null;
    target.viewShare3Root = null;
  }
}
