/*
 * Looks up the feedback screen's input field, character counter and submit view in source and
 * stores them on the target activity. Clicks on the submit view are passed through a debouncing
 * listener to onViewClicked, and unbind clears the three fields again.
 */
package com.eb.lmh.view.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.lmh.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    // findRequiredView fails with an exception naming this field and method if the layout has no
    // tvSubmit view, so a layout change shows up as soon as the views are bound.
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    // DebouncingOnClickListener filters rapid repeat clicks before the activity's own double-click
    // check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.et = null;
    target.tvCount = null;
    target.tvSubmit = null;
  }
}
