/*
 * Forwards the click, together with its view, to the activity's save method; what save does with
 * the view is decided there.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The add-record screen's save button.
 */
class SaveClickListener implements View.OnClickListener {

	final AddBusinessHisActivity activity;

	SaveClickListener(AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save(v);
	}
}
