package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The path title's right button: asks the screen to change its path (MarketingActivity: the store).
 */
class TitleRightClickListener implements View.OnClickListener {
	final MenuPathActivity activity;

	TitleRightClickListener(MenuPathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onPathChanged();
	}
}
