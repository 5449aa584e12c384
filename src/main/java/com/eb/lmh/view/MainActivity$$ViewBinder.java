/*
 * ButterKnife binder for MainActivity. bind finds dl_left and rl_root in source, casts them and
 * stores them in dlLeft and mRlRoot. findRequiredView fails if either id is missing from the
 * layout. unbind nulls both fields.
 */
package com.eb.lmh.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.eb.baselibrary.widget.MyDrawerLayout;
import com.eb.lmh.R;

public class MainActivity$$ViewBinder<T extends com.eb.lmh.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dl_left, "field 'dlLeft'");
    target.dlLeft = finder.castView(view, R.id.dl_left, "field 'dlLeft'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
  }

  @Override public void unbind(T target) {
    target.dlLeft = null;
    target.mRlRoot = null;
  }
}
