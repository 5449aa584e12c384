/*
 * Binds MemberDetailActivity's twenty view fields to the views of a layout. bind looks up each id
 * under the source, casts the view to the field's type and stores it on the target, and unbind
 * sets those same twenty fields back to null. The field list here must stay in step with the
 * activity's @Bind fields, since every field set in bind is cleared in unbind, and an id missing
 * from the layout stops binding at that point.
 */
package com.eb.lmh.view.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eb.lmh.R;

/**
 * Typed on the activity so bind and unbind can write its package-private view fields directly.
 */
public class MemberDetailActivity$$ViewBinder<T extends com.eb.lmh.view.personal.MemberDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.tvCurrentName, "field 'tvCurrentName'");
    target.tvCurrentName = finder.castView(view, R.id.tvCurrentName, "field 'tvCurrentName'");
    view = finder.findRequiredView(source, R.id.tvCurrentLevel, "field 'tvCurrentLevel'");
    target.tvCurrentLevel = finder.castView(view, R.id.tvCurrentLevel, "field 'tvCurrentLevel'");
    view = finder.findRequiredView(source, R.id.tvCurrent0, "field 'tvCurrent0'");
    target.tvCurrent0 = finder.castView(view, R.id.tvCurrent0, "field 'tvCurrent0'");
    view = finder.findRequiredView(source, R.id.tvCurrent1, "field 'tvCurrent1'");
    target.tvCurrent1 = finder.castView(view, R.id.tvCurrent1, "field 'tvCurrent1'");
    // llCurrent and llNext are LinearLayout fields, so castView checks this view against
    // LinearLayout rather than TextView.
    view = finder.findRequiredView(source, R.id.llCurrent, "field 'llCurrent'");
    target.llCurrent = finder.castView(view, R.id.llCurrent, "field 'llCurrent'");
    view = finder.findRequiredView(source, R.id.tvCurrentNo, "field 'tvCurrentNo'");
    target.tvCurrentNo = finder.castView(view, R.id.tvCurrentNo, "field 'tvCurrentNo'");
    view = finder.findRequiredView(source, R.id.tvNext0, "field 'tvNext0'");
    target.tvNext0 = finder.castView(view, R.id.tvNext0, "field 'tvNext0'");
    view = finder.findRequiredView(source, R.id.tvNext1, "field 'tvNext1'");
    target.tvNext1 = finder.castView(view, R.id.tvNext1, "field 'tvNext1'");
    view = finder.findRequiredView(source, R.id.llNext, "field 'llNext'");
    target.llNext = finder.castView(view, R.id.llNext, "field 'llNext'");
    view = finder.findRequiredView(source, R.id.tvNextNo, "field 'tvNextNo'");
    target.tvNextNo = finder.castView(view, R.id.tvNextNo, "field 'tvNextNo'");
    view = finder.findRequiredView(source, R.id.tvCurrent2, "field 'tvCurrent2'");
    target.tvCurrent2 = finder.castView(view, R.id.tvCurrent2, "field 'tvCurrent2'");
    view = finder.findRequiredView(source, R.id.tvNext2, "field 'tvNext2'");
    target.tvNext2 = finder.castView(view, R.id.tvNext2, "field 'tvNext2'");
    view = finder.findRequiredView(source, R.id.tvCurrentSale, "field 'tvCurrentSale'");
    target.tvCurrentSale = finder.castView(view, R.id.tvCurrentSale, "field 'tvCurrentSale'");
    view = finder.findRequiredView(source, R.id.tvSaleUp, "field 'tvSaleUp'");
    target.tvSaleUp = finder.castView(view, R.id.tvSaleUp, "field 'tvSaleUp'");
    // The row layouts llCurrent0 to llNext2 are bound so the activity can hide a whole row, not
    // just its text.
    view = finder.findRequiredView(source, R.id.llCurrent0, "field 'llCurrent0'");
    target.llCurrent0 = finder.castView(view, R.id.llCurrent0, "field 'llCurrent0'");
    view = finder.findRequiredView(source, R.id.llCurrent1, "field 'llCurrent1'");
    target.llCurrent1 = finder.castView(view, R.id.llCurrent1, "field 'llCurrent1'");
    view = finder.findRequiredView(source, R.id.llCurrent2, "field 'llCurrent2'");
    target.llCurrent2 = finder.castView(view, R.id.llCurrent2, "field 'llCurrent2'");
    view = finder.findRequiredView(source, R.id.llNext0, "field 'llNext0'");
    target.llNext0 = finder.castView(view, R.id.llNext0, "field 'llNext0'");
    view = finder.findRequiredView(source, R.id.llNext1, "field 'llNext1'");
    target.llNext1 = finder.castView(view, R.id.llNext1, "field 'llNext1'");
    view = finder.findRequiredView(source, R.id.llNext2, "field 'llNext2'");
    target.llNext2 = finder.castView(view, R.id.llNext2, "field 'llNext2'");
  }

  @Override
  public void unbind(T target) {
    target.tvCurrentName = null;
    target.tvCurrentLevel = null;
    target.tvCurrent0 = null;
    target.tvCurrent1 = null;
    target.llCurrent = null;
    target.tvCurrentNo = null;
    target.tvNext0 = null;
    target.tvNext1 = null;
    target.llNext = null;
    target.tvNextNo = null;
    target.tvCurrent2 = null;
    target.tvNext2 = null;
    target.tvCurrentSale = null;
    target.tvSaleUp = null;
    target.llCurrent0 = null;
    target.llCurrent1 = null;
    target.llCurrent2 = null;
    target.llNext0 = null;
    target.llNext1 = null;
    target.llNext2 = null;
  }
}
