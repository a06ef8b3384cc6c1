/*
 * Confirm button of the update dialog: closes the dialog, starts the download described by the
 * result, then continues start-up with that same result.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.net.ResultJson;
import com.tordalia.oxygen.widget.ConfirmDialog;

class SplashUpdateConfirmListener implements OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;
	private final ResultJson result;

	SplashUpdateConfirmListener(SplashActivity activity, ConfirmDialog dialog, ResultJson result) {
		this.activity = activity;
		this.dialog = dialog;
		this.result = result;
	}

	public void onClick(View v) {
		// Unlike the retry listener, this closes the dialog before the download is requested.
		dialog.dismiss();
		activity.downloadUpdate(result);
		activity.continueStart(result);
	}
}
