/*
 * Connects InviteFriendsActivity's recyclerView field to the layout view with id recyclerView when
 * bound, and clears that field again on unbind so the activity stops holding the view.
 */
package com.eb.lmh.view.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.eb.lmh.R;

public class InviteFriendsActivity$$ViewBinder<T extends com.eb.lmh.view.personal.InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
	}

	@Override
	public void unbind(T target) {
		target.recyclerView = null;
	}
}
