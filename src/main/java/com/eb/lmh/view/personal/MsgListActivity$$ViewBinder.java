/*
 * Binds the message list screen's views. bind finds the RecyclerView and SmartRefreshLayout by id
 * in the given source, failing if either is missing, and stores them in the activity's fields;
 * unbind clears both.
 */
package com.eb.lmh.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgListActivity$$ViewBinder<T extends com.eb.lmh.view.personal.MsgListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
  }

  /**
   * Drops both view references so the activity holds none of them after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
