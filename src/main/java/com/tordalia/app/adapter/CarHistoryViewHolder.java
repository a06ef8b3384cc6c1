/*
 * Caches the views of one history row, stored as the row's tag, so getView looks them up only when
 * a row is first inflated.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class CarHistoryViewHolder {
	final CarHistoryAdapter	owner;
	public TextView			startTimeView;
	public TextView			startAddressView;
	public TextView			endTimeView;
	public TextView			endAddressView;
	public TextView			mileageView;
	public TextView			stayTimeView;
	public TextView deleteButton;

	CarHistoryViewHolder(CarHistoryAdapter adapter) {
		owner = adapter;
	}
}
