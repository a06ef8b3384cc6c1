/*
 * Exit button of a splash dialog. It closes the dialog and then calls the activity tracker's exit,
 * instead of calling continueStart as the dismiss listener does.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.ActivityTracker;
import com.tordalia.oxygen.widget.ConfirmDialog;

class SplashExitListener implements OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;

	SplashExitListener(SplashActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		ActivityTracker.getInstance().exit();
	}
}
