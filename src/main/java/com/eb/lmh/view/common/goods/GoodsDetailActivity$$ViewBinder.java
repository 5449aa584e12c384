/*
 * Connects the views of a GoodsDetailActivity layout to the activity's fields and sends their
 * clicks to it, in the form ButterKnife's ViewBinder contract expects. bind looks up each id
 * through the Finder, casts the view to the field's type and stores it in the matching target
 * field. For six ids it also attaches a debouncing listener that calls target.onViewClicked.
 * unbind clears the same fields back to null, so it pairs with an earlier bind on the same target.
 */
package com.eb.lmh.view.common.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.MidlineTextView;
import com.eb.baselibrary.widget.SignView;
import com.eb.baselibrary.widget.startView.ScoreStartView;
import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Writes the activity's fields directly, so those fields must stay non-private and in this
 * package. T lets a subclass of GoodsDetailActivity reuse the binder.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. The last string in each call only names the
   * field, or the field and method, in the error thrown when a required view is missing or has the
   * wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each castView reads it before the next
    // findRequiredView overwrites it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.rlBanner, "field 'rlBanner'");
    target.rlBanner = (RelativeLayout) finder.castView(view, R.id.rlBanner, "field 'rlBanner'");
    view = (View) finder.findRequiredView(source, R.id.bannerGoodsDetail, "field 'bannerGoodsDetail'");
    target.bannerGoodsDetail = (Banner) finder.castView(view, R.id.bannerGoodsDetail, "field 'bannerGoodsDetail'");
    view = (View) finder.findRequiredView(source, R.id.tvBannerCount, "field 'tvBannerCount'");
    target.tvBannerCount = (TextView) finder.castView(view, R.id.tvBannerCount, "field 'tvBannerCount'");
    view = (View) finder.findRequiredView(source, R.id.tvGoodsName, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tvGoodsName, "field 'tvGoodsName'");
    view = (View) finder.findRequiredView(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'");
    target.tvCurrentPrice = (TextView) finder.castView(view, R.id.tvCurrentPrice, "field 'tvCurrentPrice'");
    view = (View) finder.findRequiredView(source, R.id.tvOldPrice, "field 'tvOldPrice'");
    target.tvOldPrice = (MidlineTextView) finder.castView(view, R.id.tvOldPrice, "field 'tvOldPrice'");
    view = (View) finder.findRequiredView(source, R.id.tvCutDown, "field 'tvCutDown'");
    target.tvCutDown = (TextView) finder.castView(view, R.id.tvCutDown, "field 'tvCutDown'");
    // This view feeds both a field and the click method, so the listener goes on the found view
    // after the field is cast.
    view = (View) finder.findRequiredView(source, R.id.signSub, "field 'signSub' and method 'onViewClicked'");
    target.signSub = (SignView) finder.castView(view, R.id.signSub, "field 'signSub'");
    // The debouncing listener ignores repeat clicks that arrive before its posted reset runs, then
    // passes the clicked view on. onViewClicked tells the six views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is et_tvCount but the field is tvCount, and the error text follows the field name, so
    // a failure here mentions tvCount.
    view = (View) finder.findRequiredView(source, R.id.et_tvCount, "field 'tvCount' and method 'onViewClicked'");
    target.tvCount = (EditText) finder.castView(view, R.id.et_tvCount, "field 'tvCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.signAdd, "field 'signAdd' and method 'onViewClicked'");
    target.signAdd = (SignView) finder.castView(view, R.id.signAdd, "field 'signAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The score, comment and share views have no click listener; only the activity code uses them.
    view = (View) finder.findRequiredView(source, R.id.scoreView, "field 'scoreView'");
    target.scoreView = (ScoreStartView) finder.castView(view, R.id.scoreView, "field 'scoreView'");
    view = (View) finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = (TextView) finder.castView(view, R.id.tvScore, "field 'tvScore'");
    view = (View) finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = (TextView) finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
    view = (View) finder.findRequiredView(source, R.id.recyclerViewComment, "field 'recyclerViewComment'");
    target.recyclerViewComment = (RecyclerView) finder.castView(view, R.id.recyclerViewComment, "field 'recyclerViewComment'");
    view = (View) finder.findRequiredView(source, R.id.llCustomerService, "field 'llCustomerService' and method 'onViewClicked'");
    target.llCustomerService = (LinearLayout) finder.castView(view, R.id.llCustomerService, "field 'llCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four share roots are bound here. The activity later inflates one share layout into each
    // of them.
    view = (View) finder.findRequiredView(source, R.id.viewShare0Root, "field 'viewShare0Root'");
    target.viewShare0Root = (FrameLayout) finder.castView(view, R.id.viewShare0Root, "field 'viewShare0Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare1Root, "field 'viewShare1Root'");
    target.viewShare1Root = (FrameLayout) finder.castView(view, R.id.viewShare1Root, "field 'viewShare1Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare2Root, "field 'viewShare2Root'");
    target.viewShare2Root = (FrameLayout) finder.castView(view, R.id.viewShare2Root, "field 'viewShare2Root'");
    view = (View) finder.findRequiredView(source, R.id.viewShare3Root, "field 'viewShare3Root'");
    target.viewShare3Root = (FrameLayout) finder.castView(view, R.id.viewShare3Root, "field 'viewShare3Root'");
    view = (View) finder.findRequiredView(source, R.id.ivShoppingCart, "field 'ivShoppingCart' and method 'onViewClicked'");
    target.ivShoppingCart = (ImageView) finder.castView(view, R.id.ivShoppingCart, "field 'ivShoppingCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = (ImageView) finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh layout is bound like any other field; the activity attaches its listeners
    // itself.
    view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.flowLayoutSize, "field 'flowLayoutSize'");
    target.flowLayoutSize = (TagFlowLayout) finder.castView(view, R.id.flowLayoutSize, "field 'flowLayoutSize'");
    // The id iv_logo lands in the field ivLog. Renaming either side means changing both the
    // annotation and this pairing.
    view = (View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLog'");
    target.ivLog = (ImageView) finder.castView(view, R.id.iv_logo, "field 'ivLog'");
    view = (View) finder.findRequiredView(source, R.id.tv_brand_name, "field 'tvBrandName'");
    target.tvBrandName = (TextView) finder.castView(view, R.id.tv_brand_name, "field 'tvBrandName'");
    view = (View) finder.findRequiredView(source, R.id.llTime, "field 'llTime'");
    target.llTime = (LinearLayout) finder.castView(view, R.id.llTime, "field 'llTime'");
    // tvH, tvM and tvS receive the hours, minutes and seconds that the activity's countdown writes
    // on each tick.
    view = (View) finder.findRequiredView(source, R.id.tvH, "field 'tvH'");
    target.tvH = (TextView) finder.castView(view, R.id.tvH, "field 'tvH'");
    view = (View) finder.findRequiredView(source, R.id.tvM, "field 'tvM'");
    target.tvM = (TextView) finder.castView(view, R.id.tvM, "field 'tvM'");
    view = (View) finder.findRequiredView(source, R.id.tvS, "field 'tvS'");
    target.tvS = (TextView) finder.castView(view, R.id.tvS, "field 'tvS'");
    view = (View) finder.findRequiredView(source, R.id.tvTimeState, "field 'tvTimeState'");
    target.tvTimeState = (TextView) finder.castView(view, R.id.tvTimeState, "field 'tvTimeState'");
    view = (View) finder.findRequiredView(source, R.id.llTimeHms, "field 'llTimeHms'");
    target.llTimeHms = (LinearLayout) finder.castView(view, R.id.llTimeHms, "field 'llTimeHms'");
  }

  /**
   * Drops only the field references. The views keep their click listeners, and those listeners
   * still hold the target until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.rlBanner = null;
    target.bannerGoodsDetail = null;
    target.tvBannerCount = null;
    target.tvGoodsName = null;
    target.tvCurrentPrice = null;
    target.tvOldPrice = null;
    target.tvCutDown = null;
    target.signSub = null;
    target.tvCount = null;
    target.signAdd = null;
    target.scoreView = null;
    target.tvScore = null;
    target.tvCommentCount = null;
    target.recyclerViewComment = null;
    target.llCustomerService = null;
    target.viewShare0Root = null;
    target.viewShare1Root = null;
    target.viewShare2Root = null;
    target.viewShare3Root = null;
    target.ivShoppingCart = null;
    target.ivShare = null;
    target.smartRefreshLayout = null;
    target.flowLayoutSize = null;
    target.ivLog = null;
    target.tvBrandName = null;
    target.llTime = null;
    target.tvH = null;
    target.tvM = null;
    target.tvS = null;
    target.tvTimeState = null;
    target.llTimeHms = null;
  }
}
