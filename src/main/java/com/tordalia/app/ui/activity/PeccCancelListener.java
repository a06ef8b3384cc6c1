/*
 * Cancel button of the query confirmation dialog, paired with PeccConfirmListener; it only
 * dismisses the dialog it was built with, so no query is opened.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.widget.ConfirmDialog;

/** Cancelled: the dialog closes and the form stays as it is. */
class PeccCancelListener implements View.OnClickListener {
	final PeccQueryActivity activity;
	final ConfirmDialog dialog;

	PeccCancelListener(PeccQueryActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
