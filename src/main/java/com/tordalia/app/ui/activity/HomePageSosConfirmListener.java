/*
 * Dismisses whichever dialog confirmed before starting CarBindActivity from the home page, so the
 * prompt is gone when the binding screen appears.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;

import com.tordalia.oxygen.widget.BaseDialog;
import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * A user with no car confirmed the accident-report prompt: opens vehicle management to add one.
 */
class HomePageSosConfirmListener implements ConfirmDialog.OnConfirmListener {
	final HomePageActivity activity;

	HomePageSosConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(BaseDialog dialog) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, CarBindActivity.class));
	}
}
