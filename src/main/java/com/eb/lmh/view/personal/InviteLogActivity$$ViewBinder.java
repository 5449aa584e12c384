/*
 * Binds InviteLogActivity's recyclerView and smartRefreshLayout fields to their layout views by
 * id, casting each view to its field's type, and sets both fields to null on unbind.
 */
package com.eb.lmh.view.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class InviteLogActivity$$ViewBinder<T extends com.eb.lmh.view.personal.InviteLogActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// findRequiredView fails, naming the field in its message, if the layout has no view with
		// this id.
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
		target.smartRefreshLayout = finder.castView(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'");
	}

	@Override
	public void unbind(T target) {
		target.recyclerView = null;
		target.smartRefreshLayout = null;
	}
}
