/*
 * Builds a dialog from the core_dialog_loading layout. showLoading is the one-call path: it sets
 * the title, message, cancel behaviour and cancel listener, shows the dialog and returns it so the
 * caller can dismiss it later.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * A spinner with a message; the message defaults to "loading".
 */
public class LoadingDialog extends BaseDialog {

	public LoadingDialog(Context context) {
		super(context, R.layout.core_dialog_loading);
	}

	public void setMessage(CharSequence message) {
		// Null or empty input keeps the layout's own text rather than blanking it.
		if (message != null && message.length() > 0) {
			((TextView) findViewById(R.id.dialog_message)).setText(message);
		}
	}

	public static LoadingDialog showLoading(Context context, CharSequence title, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
