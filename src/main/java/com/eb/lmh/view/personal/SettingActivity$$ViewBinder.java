/*
 * Connects SettingActivity to its layout: bind looks up six views by id and stores them in the
 * activity's fields, then attaches a click listener to fourteen views, all of which forward to the
 * one onViewClicked method. unbind clears the six fields again. The activity calls
 * ButterKnife.bind(this) after setContentView, so every id must already exist in the inflated
 * layout. The stored views are then read by the activity's data and dialog code.
 */
package com.eb.lmh.view.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;

/**
 * Because of the bound type, bind and unbind can write the activity's package-visible fields
 * directly, which is why those fields in SettingActivity cannot be private.
 */
public class SettingActivity$$ViewBinder<T extends com.eb.lmh.view.personal.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the one local view. A required id missing from the layout stops binding at
   * that point with an exception whose message carries the field or method string passed in.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    // castView converts to the field's declared type, TextView here and RoundImageView for ivHead,
    // so changing a view's class in the layout without changing the field makes binding fail at
    // runtime.
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvForward, "field 'tvForward'");
    target.tvForward = finder.castView(view, R.id.tvForward, "field 'tvForward'");
    view = finder.findRequiredView(source, R.id.tvMemberLevel, "field 'tvMemberLevel'");
    target.tvMemberLevel = finder.castView(view, R.id.tvMemberLevel, "field 'tvMemberLevel'");
    view = finder.findRequiredView(source, R.id.tvCacheSize, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tvCacheSize, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.rlHead, "method 'onViewClicked'");
    // Each listener passes on the clicked view, so onViewClicked tells the rows apart by view id.
    // The debouncing base class drops a click that comes too quickly after one already being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every anonymous listener captures target, which is why the parameter is declared final.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlNick, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPhone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlForward, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlMemberLevel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAccount, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAddress, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlFeedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlClearCache, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCheckUpdata, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAboutUs, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAccoutLaw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPrivateLaw, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six view fields are cleared. The click listeners stay attached to their views and
   * keep referring to the activity.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
    target.tvForward = null;
    target.tvMemberLevel = null;
    target.tvCacheSize = null;
    target.ivHead = null;
  }
}
