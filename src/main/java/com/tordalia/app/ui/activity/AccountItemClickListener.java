/*
 * Turns a tap in LogoutActivity's account list into a sign-in post that carries that account's
 * stored name and password.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.PackagePostData;

/**
 * A tap on a stored account signs in as it.
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final LogoutActivity activity;

	AccountItemClickListener(LogoutActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before posting, so the code that handles the "signin" reply can read which account
		// was tried.
		activity.currentUser = activity.accounts.get(position);
		// The progress dialog and the post share the "signin" tag.
		activity.showProgress("", "signin");
		activity.netPost("signin", PackagePostData.signin(activity.currentUser.getUserName(), activity.currentUser.getPassword()),
				SigninBean.class);
	}
}
