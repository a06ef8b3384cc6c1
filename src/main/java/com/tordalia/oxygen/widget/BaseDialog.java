/*
 * Gives every dialog of the app a window without a title, holding one layout.
 */
package com.tordalia.oxygen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without the system title, showing the given layout.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int layoutId) {
		super(context);
		// Must come before setContentView, or Android rejects the feature request with an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
