/*
 * Reuses the custom-value layout of CustomEmissionsDialog, replaces its title, and wires its
 * checkbox and two buttons. The checkbox only swaps the unit label's text, and OK appends that
 * label's text to the typed number, so the label is the one place the unit is held. A valid value
 * goes to both the OnEditDialogListener and the OnCustomValueListener when they are set. Cancel
 * tells only the OnEditDialogListener.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.widget.MyEditText;

/**
 * Asks for a displacement as a number and a unit (L, or T when the box is checked); OK hands on
 * the value with its unit, such as "1.8T", and Cancel hands on nothing.
 */
public class CustomDisplacementDialog extends CustomEmissionsDialog {

	/** Gets the typed value, or the cancel. */
	public interface OnEditDialogListener {
		public void onfinish(String txt);

		public void oncancel();
	}

	OnEditDialogListener listener;
	OnCustomValueListener customValueListener;

	public CustomDisplacementDialog(Context context, String title) {
		super(context);
		((TextView) findViewById(R.id.dialogtitle)).setText(title);
		final MyEditText input = (MyEditText) findViewById(R.id.et_input);
		final TextView unitName = (TextView) findViewById(R.id.unitname);
		((CheckBox) findViewById(R.id.unit)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				unitName.setText(isChecked ? R.string.T : R.string.L);
			}
		});
		findViewById(R.id.alert_dialog_OkBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Double.parseDouble serves only as a check. An empty field or text such as "abc"
				// shows the input error and keeps the dialog open. Text such as "2.0" passes
				// through unchanged, giving "2.0L" with the box unchecked.
				String number = input.getInputText().toString().trim();
				try {
					Double.parseDouble(number);
				} catch (NumberFormatException e) {
					input.showInputError();
					return;
				}
				String value = number + unitName.getText();
				if (listener != null) {
					listener.onfinish(value);
				}
				if (customValueListener != null) {
					customValueListener.onCustomValue(value);
				}
				dismiss();
			}
		});
		findViewById(R.id.alert_dialog_CancelBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.oncancel();
				}
				dismiss();
			}
		});
	}

	public void setListener(OnEditDialogListener listener) {
		this.listener = listener;
	}

	public void setOnCustomValueListener(OnCustomValueListener listener) {
		this.customValueListener = listener;
	}
}
