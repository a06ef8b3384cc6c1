/*
 * Base dialog that only inflates the custom-value layout on the translucent theme and sets a
 * default title. It attaches no listeners, so subclasses must find and wire the views themselves.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * Input for a displacement of one's own: the field et_input, the unit box unit with its label
 * unitname, and the buttons alert_dialog_CancelBtn and alert_dialog_OkBtn, which the caller wires.
 */
public class CustomEmissionsDialog extends Dialog {

	public CustomEmissionsDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_custom_value);
		((TextView) findViewById(R.id.dialogtitle)).setText(R.string.customemissions);
	}
}
