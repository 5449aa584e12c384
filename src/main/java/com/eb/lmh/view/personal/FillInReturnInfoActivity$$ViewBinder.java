/*
 * Looks up the return-shipping screen's views in source and stores four of them on the target
 * activity. Both the courier field and the submit button send debounced clicks to the same
 * onViewClicked(View), which tells them apart by view id.
 */
package com.eb.lmh.view.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class FillInReturnInfoActivity$$ViewBinder<T extends FillInReturnInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_logistics is both a stored field and a click target, because it opens the courier picker.
    view = finder.findRequiredView(source, R.id.tv_logistics, "field 'tv_logistics' and method 'onViewClicked'");
    target.tv_logistics = finder.castView(view, R.id.tv_logistics, "field 'tv_logistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_order, "field 'etOrder'");
    target.etOrder = finder.castView(view, R.id.et_order, "field 'etOrder'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    target.recyclerViewImg = finder.castView(view, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    // to_commit is bound only for its click, so the activity keeps no field for it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.to_commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the four stored view references when the activity is unbound.
    target.tv_logistics = null;
    target.etOrder = null;
    target.et_remark = null;
    target.recyclerViewImg = null;
  }
}
