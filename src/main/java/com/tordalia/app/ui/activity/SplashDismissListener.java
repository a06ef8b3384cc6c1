/*
 * Button listener for a splash dialog that closes the dialog and then resumes start-up, passing
 * continueStart the result it was built with. The dialog is dismissed before start-up resumes.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.net.ResultJson;
import com.tordalia.oxygen.widget.ConfirmDialog;

class SplashDismissListener implements OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;
	private final ResultJson result;

	SplashDismissListener(SplashActivity activity, ConfirmDialog dialog, ResultJson result) {
		this.activity = activity;
		this.dialog = dialog;
		this.result = result;
	}

	public void onClick(View v) {
		dialog.dismiss();
		activity.continueStart(result);
	}
}
