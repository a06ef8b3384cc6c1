/*
 * Passes the tapped style to the dialog's listener if one is registered and dismisses the dialog
 * whether or not a listener exists.
 */
package com.tordalia.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class VehicleStyleClickListener implements AdapterView.OnItemClickListener {

	final VehicleStyleDialog dialog;

	VehicleStyleClickListener(VehicleStyleDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VehicleStyle style = dialog.adapter.getStyle(position);
		if (dialog.listener != null) {
			dialog.listener.onStyleSelected(style);
		}
		dialog.dismiss();
	}

}
