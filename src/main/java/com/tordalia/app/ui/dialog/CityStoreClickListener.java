/*
 * Item-click handler for a CityStoreDialog. It reads the dialog's package-visible listener and
 * adapter and turns the tapped position into a store through the adapter's getStore.
 */
package com.tordalia.app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class CityStoreClickListener implements AdapterView.OnItemClickListener {

	final CityStoreDialog dialog;

	CityStoreClickListener(CityStoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is optional; the dialog closes after any tap.
		if (dialog.listener != null) {
			dialog.listener.onStoreSelected(dialog.adapter.getStore(position));
		}
		dialog.dismiss();
	}
}
