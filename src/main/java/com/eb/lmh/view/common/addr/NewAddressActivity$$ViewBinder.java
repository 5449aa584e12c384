/*
 * Connects the address-editing screen's views to its fields and sends clicks on four of them to
 * one handler. bind looks up each view by id, casts it into the matching field, and attaches
 * listeners where needed. unbind clears those fields again.
 */
package com.eb.lmh.view.common.addr;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.eb.baselibrary.widget.SwitchXView;
import com.eb.lmh.R;

public class NewAddressActivity$$ViewBinder<T extends com.eb.lmh.view.common.addr.NewAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View variable is reused for every lookup, so each listener is attached to the view
    // found just before it.
    View view;
    // The description text names the field in the error ButterKnife raises when a required view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    // Every click listener here forwards to the same onViewClicked, which tells the views apart by
    // their id. The debouncing base drops a repeat click that arrives before the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.switchProxy, "field 'switchProxy' and method 'onViewClicked'");
    target.switchProxy = finder.castView(view, R.id.switchProxy, "field 'switchProxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivCheck gets no listener; taps on the default option arrive through llDefault, which
    // contains the check icon.
    view = finder.findRequiredView(source, R.id.ivCheck, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.ivCheck, "field 'ivCheck'");
    view = finder.findRequiredView(source, R.id.llDefault, "field 'llDefault' and method 'onViewClicked'");
    target.llDefault = finder.castView(view, R.id.llDefault, "field 'llDefault'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = finder.castView(view, R.id.tvSave, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the bound fields are set to null, so the target keeps no view references; the listeners
   * stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.tvArea = null;
    target.etAddress = null;
    target.switchProxy = null;
    target.ivCheck = null;
    target.llDefault = null;
    target.tvSave = null;
  }
}
