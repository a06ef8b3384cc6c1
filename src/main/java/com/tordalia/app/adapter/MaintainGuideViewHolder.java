/*
 * Caches the three child views of one guide row so the adapter can rebind a recycled row without
 * looking them up again.
 */
package com.tordalia.app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class MaintainGuideViewHolder {
	TextView countView;
	TextView titleView;
	LinearLayout contentLayout;
	final MaintainGuideAdapter adapter;

	MaintainGuideViewHolder(MaintainGuideAdapter adapter) {
		this.adapter = adapter;
	}

}
