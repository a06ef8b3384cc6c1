/*
 * Confirm button of the query dialog, the counterpart of PeccCancelListener.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.widget.ConfirmDialog;

/** Confirmed: the results open and the dialog closes. */
class PeccConfirmListener implements View.OnClickListener {
	final PeccQueryActivity activity;
	final ConfirmDialog dialog;

	PeccConfirmListener(PeccQueryActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The results are opened before the dialog is dismissed.
		activity.openResults();
		dialog.dismiss();
	}
}
