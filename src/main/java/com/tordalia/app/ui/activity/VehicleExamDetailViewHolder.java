/*
 * Row views that VehicleExamDetailAdapter looks up once per new row; plain rows use titleView,
 * scale rows use layout.
 */
package com.tordalia.app.ui.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class VehicleExamDetailViewHolder {
	final VehicleExamDetailAdapter adapter;

	public TextView titleView;
	public TextView descView;
	public TextView detailView;
	public RelativeLayout layout;

	VehicleExamDetailViewHolder(VehicleExamDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
