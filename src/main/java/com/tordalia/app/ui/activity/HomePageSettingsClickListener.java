/*
 * Forwards each tap, with the tapped view, to the home page's onClickSetting and does nothing else
 * itself.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The title bar's settings button.
 */
class HomePageSettingsClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	HomePageSettingsClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClickSetting(v);
	}
}
