/*
 * Passes the activity's store phone to CommonUtils.callPhone. store is read at click time, so it
 * must be set before the first click.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.app.utils.CommonUtils;

/**
 * "Book by phone": dials the store's sales line.
 */
class TeleBookClickListener implements View.OnClickListener {
	final OrderCarDriveActivity activity;

	TeleBookClickListener(OrderCarDriveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.callPhone(activity, activity.store.phone);
	}
}
