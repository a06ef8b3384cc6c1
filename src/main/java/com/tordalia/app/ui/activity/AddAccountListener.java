/*
 * Forwards the add-account tap to LogoutActivity.startLogin with true; what the flag changes is
 * decided inside startLogin.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The "add account" button: the login screen, whose back key returns here.
 */
class AddAccountListener implements View.OnClickListener {
	final LogoutActivity activity;

	AddAccountListener(LogoutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startLogin(true);
	}
}
