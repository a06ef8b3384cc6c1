package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The login screen's "register" button: opens registration; its RESULT_OK sends the new user home.
 */
class RegisterMenuListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterMenuListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, RegisterActivity.class), LoginActivity.requestCodeRegister);
	}
}
