/*
 * Sets RESULT_OK on the fragment's host activity and finishes it, so whichever activity started
 * the pager for a result receives that code in onActivityResult.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * The button on the help pager's last page: hands RESULT_OK back to the shell, which then opens home.
 */
class HelpButtonClickListener implements View.OnClickListener {
	final MainHelpPagerActivity.HelpFragment fragment;

	HelpButtonClickListener(MainHelpPagerActivity.HelpFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
