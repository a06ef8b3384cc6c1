/*
 * Records the long-pressed account as LogoutActivity.currentUser, the field
 * DeleteAccountConfirmListener later deletes, then shows the delete dialog.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a stored account asks whether to remove it.
 */
class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final LogoutActivity activity;

	AccountItemLongClickListener(LogoutActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentUser = activity.accounts.get(position);
		activity.showDeleteDialog();
		// Returning true consumes the press, so no ordinary click, and therefore no sign-in,
		// follows it.
		return true;
	}
}
