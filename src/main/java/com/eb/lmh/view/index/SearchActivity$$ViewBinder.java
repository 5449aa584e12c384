/*
 * Binds the views of a SearchActivity and releases them again. bind() looks up each view by id in
 * the given source, casts it and stores it in the matching field of the target. It also wires the
 * delete icon to the target's onViewClicked(). unbind() clears the same ten fields so the target
 * no longer holds the views.
 */
package com.eb.lmh.view.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without any one of these ids fails here. The
    // description string names the field in the error raised for the missing view.
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.flowLayoutHot, "field 'flowLayoutHot'");
    target.flowLayoutHot = finder.castView(view, R.id.flowLayoutHot, "field 'flowLayoutHot'");
    view = finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flowLayoutHistory, "field 'flowLayoutHistory'");
    target.flowLayoutHistory = finder.castView(view, R.id.flowLayoutHistory, "field 'flowLayoutHistory'");
    view = finder.findRequiredView(source, R.id.llHot, "field 'llHot'");
    target.llHot = finder.castView(view, R.id.llHot, "field 'llHot'");
    view = finder.findRequiredView(source, R.id.viewShare0Root, "field 'viewShare0Root'");
    target.viewShare0Root = finder.castView(view, R.id.viewShare0Root, "field 'viewShare0Root'");
    view = finder.findRequiredView(source, R.id.viewShare1Root, "field 'viewShare1Root'");
    target.viewShare1Root = finder.castView(view, R.id.viewShare1Root, "field 'viewShare1Root'");
    view = finder.findRequiredView(source, R.id.viewShare2Root, "field 'viewShare2Root'");
    target.viewShare2Root = finder.castView(view, R.id.viewShare2Root, "field 'viewShare2Root'");
    view = finder.findRequiredView(source, R.id.viewShare3Root, "field 'viewShare3Root'");
    target.viewShare3Root = finder.castView(view, R.id.viewShare3Root, "field 'viewShare3Root'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind() set, so any field added to bind() needs a matching
    // line here.
    target.smartRefreshLayout = null;
    target.flowLayoutHot = null;
    target.ivDelete = null;
    target.flowLayoutHistory = null;
    target.llHot = null;
    target.viewShare0Root = null;
    target.viewShare1Root = null;
    target.viewShare2Root = null;
    target.viewShare3Root = null;
    target.recyclerView = null;
  }
}
