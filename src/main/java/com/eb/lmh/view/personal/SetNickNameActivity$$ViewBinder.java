/*
 * Binds the editing screen's one required EditText, id et, to the activity's field, and clears
 * that field on unbind.
 */
package com.eb.lmh.view.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class SetNickNameActivity$$ViewBinder<T extends com.eb.lmh.view.personal.SetNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (EditText) finder.castView(view, R.id.et, "field 'et'");
  }

  @Override
  public void unbind(T target) {
    target.et = null;
  }
}
