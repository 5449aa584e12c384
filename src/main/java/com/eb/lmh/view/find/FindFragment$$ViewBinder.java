/*
 * Connects five views in the find screen's layout to the fragment's fields. bind looks up each
 * view by its id in source, casts it to the field's type and stores it on the target. The
 * description string names the field in the error Butter Knife raises if a required view is
 * missing. unbind clears the same five fields.
 */
package com.eb.lmh.view.find;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;
import com.eb.lmh.widget.SearchEditText;

public class FindFragment$$ViewBinder<T extends com.eb.lmh.view.find.FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_live, "field 'mTvLive'");
    target.mTvLive = finder.castView(view, R.id.tv_live, "field 'mTvLive'");
    view = finder.findRequiredView(source, R.id.tv_short_video, "field 'mTvShortVideo'");
    target.mTvShortVideo = finder.castView(view, R.id.tv_short_video, "field 'mTvShortVideo'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'mTopView'");
    target.mTopView = finder.castView(view, R.id.layout_top, "field 'mTopView'");
  }

  /**
   * Nulling every bound field means the target keeps no references to the old view tree once
   * unbind runs.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mEtSearch = null;
    target.mTvLive = null;
    target.mTvShortVideo = null;
    target.mTopView = null;
  }
}
