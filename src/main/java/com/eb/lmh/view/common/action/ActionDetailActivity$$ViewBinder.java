/*
 * Generated binding for ActionDetailActivity: bind looks up each view by id in source through the
 * Finder and casts it into the matching field, and unbind clears those same eight fields.
 * findRequiredView fails with an error naming the field when an id is missing from the layout, so
 * the layout ids and the @Bind fields must stay in step.
 */
package com.eb.lmh.view.common.action;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActionDetailActivity$$ViewBinder<T extends ActionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Views are fetched and assigned one at a time in declaration order, and a view whose type
    // does not fit its field fails at castView rather than on first use.
    View view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.viewShare0Root, "field 'viewShare0Root'");
    target.viewShare0Root = finder.castView(view, R.id.viewShare0Root, "field 'viewShare0Root'");
    view = finder.findRequiredView(source, R.id.viewShare1Root, "field 'viewShare1Root'");
    target.viewShare1Root = finder.castView(view, R.id.viewShare1Root, "field 'viewShare1Root'");
    view = finder.findRequiredView(source, R.id.viewShare2Root, "field 'viewShare2Root'");
    target.viewShare2Root = finder.castView(view, R.id.viewShare2Root, "field 'viewShare2Root'");
    view = finder.findRequiredView(source, R.id.viewShare3Root, "field 'viewShare3Root'");
    target.viewShare3Root = finder.castView(view, R.id.viewShare3Root, "field 'viewShare3Root'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every bound field is null, so code that touches these views after this call
    // gets null.
    target.iv = null;
    target.tvDesc = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.viewShare0Root = null;
    target.viewShare1Root = null;
    target.viewShare2Root = null;
    target.viewShare3Root = null;
  }
}
