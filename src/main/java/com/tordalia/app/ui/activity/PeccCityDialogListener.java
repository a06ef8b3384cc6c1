/*
 * Counterpart of PeccCityClickListener: a dismiss listener runs on every close of the picker, so
 * the highlight is undone on pick and on cancel alike.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;

/** Clears the city row's selected state when the picker closes. */
class PeccCityDialogListener implements DialogInterface.OnDismissListener {
	final PeccQueryActivity activity;

	PeccCityDialogListener(PeccQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.cityText.setSelected(false);
	}
}
