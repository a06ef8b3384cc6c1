/*
 * On confirm, dismisses the dialog it was given and then starts RegisterActivity from the home
 * page, so the dialog is closed before registration opens.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;

import com.tordalia.oxygen.widget.BaseDialog;
import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * The guest account confirmed it wants to register for car-net chat: opens registration.
 */
class HomePageRegisterConfirmListener implements ConfirmDialog.OnConfirmListener {
	final HomePageActivity activity;

	HomePageRegisterConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(BaseDialog dialog) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
