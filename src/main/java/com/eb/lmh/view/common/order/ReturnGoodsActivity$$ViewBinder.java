/*
 * Connects ReturnGoodsActivity's annotated fields to the views in its layout, and sends five click
 * handlers to the activity's onViewClicked. bind looks up each id in source through the finder,
 * casts the view to the field's type and stores it on the target. unbind sets the same seventeen
 * fields back to null, so the activity stops holding those views. bind must run after the layout
 * is inflated, because every lookup is required.
 */
package com.eb.lmh.view.common.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;

public class ReturnGoodsActivity$$ViewBinder<T extends ReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source. A layout that lacks any of these ids therefore stops binding at that view instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tvTotalCount, "field 'tvTotalCount'");
    target.tvTotalCount = finder.castView(view, R.id.tvTotalCount, "field 'tvTotalCount'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    // The view with id et is stored in editText. The id and the field name differ, so the quoted
    // description uses the field name.
    view = finder.findRequiredView(source, R.id.et, "field 'editText'");
    target.editText = finder.castView(view, R.id.et, "field 'editText'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    // DebouncingOnClickListener ignores further clicks that arrive right after one it has handled,
    // so a quick double tap reaches onViewClicked once. The activity then applies its own
    // ClickUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The reason, type, minus and plus views get the same kind of listener as submit.
    // onViewClicked tells them apart only by view id.
    view = finder.findRequiredView(source, R.id.tv_cause_return, "field 'causeReason' and method 'onViewClicked'");
    target.causeReason = finder.castView(view, R.id.tv_cause_return, "field 'causeReason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classfy_return, "field 'classfyReturn' and method 'onViewClicked'");
    target.classfyReturn = finder.castView(view, R.id.tv_classfy_return, "field 'classfyReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.limit_string_length, "field 'limitLenth'");
    target.limitLenth = finder.castView(view, R.id.limit_string_length, "field 'limitLenth'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    target.recyclerViewImg = finder.castView(view, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    view = finder.findRequiredView(source, R.id.signSub, "field 'signSub' and method 'onViewClicked'");
    target.signSub = finder.castView(view, R.id.signSub, "field 'signSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The TextView with id tv_set_Count is stored in etCount. It holds the requested count as
    // text, which the plus and minus handlers parse.
    view = finder.findRequiredView(source, R.id.tv_set_Count, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.tv_set_Count, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.signAdd, "field 'signAdd' and method 'onViewClicked'");
    target.signAdd = finder.castView(view, R.id.signAdd, "field 'signAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the activity no longer keeps the
    // views after unbinding. The click listeners set in bind are not removed here.
    target.tvCount = null;
    target.tvTotalCount = null;
    target.tvTotalPrice = null;
    target.editText = null;
    target.tvSubmit = null;
    target.causeReason = null;
    target.classfyReturn = null;
    target.limitLenth = null;
    target.etPhone = null;
    target.recyclerViewImg = null;
    target.signSub = null;
    target.etCount = null;
    target.signAdd = null;
    target.tvTitle = null;
    target.tvOriginalPrice = null;
    target.tvPrice = null;
    target.iv = null;
  }
}
