/*
 * Retry button of the update dialog. It starts downloadUpdate again for the same result and leaves
 * the dialog open.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.net.ResultJson;
import com.tordalia.oxygen.widget.ConfirmDialog;

class SplashRetryListener implements OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;
	private final ResultJson result;

	SplashRetryListener(SplashActivity activity, ConfirmDialog dialog, ResultJson result) {
		this.activity = activity;
		this.dialog = dialog;
		this.result = result;
	}

	public void onClick(View v) {
		// The confirm button is disabled first, so a second tap cannot call downloadUpdate again
		// until something re-enables it.
		dialog.getConfirmButton().setEnabled(false);
		activity.downloadUpdate(result);
	}
}
