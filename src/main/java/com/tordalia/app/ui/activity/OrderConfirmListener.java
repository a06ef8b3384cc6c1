/*
 * Sends the test-drive booking once the user agrees. The confirm dialog closes first, then a
 * progress dialog tagged addBookTestdrive appears, and the post goes out under that same name.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.widget.ConfirmDialog;

/**
 * Confirming the test drive sends it for the store and model the screen was opened with.
 */
class OrderConfirmListener implements ConfirmDialog.ConfirmInterface {
	final OrderCarDriveActivity activity;
	private final ConfirmDialog dialog;

	OrderConfirmListener(OrderCarDriveActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClickSure() {
		dialog.dismiss();
		activity.showProgressDialog("", "addBookTestdrive");
		// Name, phone and the formatted time are read from the fields at the moment of confirming,
		// so edits made while the dialog was open are sent. A null response class is passed.
		activity.netPost("addBookTestdrive", PackagePostData.addBookTestdrive(activity.store.storeId, activity.nameEdit.getText().toString(),
				activity.phoneEdit.getText().toString(), activity.orderTimeText.getText().toString(), activity.productId), null);
	}
}
