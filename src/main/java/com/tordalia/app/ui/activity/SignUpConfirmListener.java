/*
 * Dismisses the ConfirmDialog it was built with, not the BaseDialog passed to onSubmit. It closes
 * that dialog before calling signUp on the activity, so the dialog is already gone while the
 * sign-up runs.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.oxygen.widget.BaseDialog;
import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * "参加" in the sign-up dialog sends the sign-up.
 */
class SignUpConfirmListener implements ConfirmDialog.OnConfirmListener {
	final ActivityInfoDetailsActivity activity;
	private final ConfirmDialog dialog;

	SignUpConfirmListener(ActivityInfoDetailsActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSubmit(BaseDialog d) {
		dialog.dismiss();
		activity.signUp();
	}
}
