/*
 * Starts RegisterActivity for a result; LoginActivity's onActivityResult has to match request code
 * 100 to read the returned name.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The login screen's "register" button: opens registration, whose RESULT_OK hands back the new login name
 * (request 100).
 */
class RegisterMenuListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterMenuListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, RegisterActivity.class), 100);
	}
}
