/*
 * Starts FindPassActivity without finishing LoginActivity, so leaving the password screen returns
 * to the login form.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The login screen's "forgot password" link.
 */
class FindPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	FindPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FindPassActivity.class));
	}
}
