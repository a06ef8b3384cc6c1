/*
 * On confirm, deletes currentUser by name from the login database, removes that same object from
 * the shown list and refreshes the adapter, in that order.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * Removes the long-pressed account from the login database and the list.
 */
class DeleteAccountConfirmListener implements ConfirmDialog.OnConfirmListener {
	final LogoutActivity activity;

	DeleteAccountConfirmListener(LogoutActivity activity) {
		this.activity = activity;
	}

	public void onOkClick() {
		// The manager is opened just for this delete and closed right after it.
		activity.accountManager.open(activity);
		activity.accountManager.deleteLogin(activity.currentUser.getUserName());
		activity.accountManager.close();
		activity.accounts.remove(activity.currentUser);
		activity.accountAdapter.notifyDataSetChanged();
	}
}
