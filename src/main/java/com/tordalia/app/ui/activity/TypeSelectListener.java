/*
 * Runs when an item is picked from a selection dialog. A later pick overwrites both fields, so
 * only the last choice is kept.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;

/**
 * Shows the picked category's name and keeps its code for the request.
 */
class TypeSelectListener implements ItemSelectListener {

	final AddBusinessHisActivity activity;

	TypeSelectListener(AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		activity.categoryEdit.setText(item.label);
		// categoryId gets the code while the field shows the label, the reverse of the renewal
		// seat-number listener, which keeps the label.
		activity.categoryId = item.code;
	}
}
