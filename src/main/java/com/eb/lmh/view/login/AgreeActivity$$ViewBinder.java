/*
 * Wires the agreement screen's content container into AgreeActivity: bind looks up llContent in
 * the source and casts it into the field, and unbind clears that field again.
 */
package com.eb.lmh.view.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class AgreeActivity$$ViewBinder<T extends AgreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
  }

  @Override
  public void unbind(T target) {
    target.llContent = null;
  }
}
