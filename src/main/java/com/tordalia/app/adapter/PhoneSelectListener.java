package com.tordalia.app.adapter;

import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectListener;
import com.tordalia.app.utils.CommonUtils;

/**
 * Dials the label of the chosen dialog item, which holds one phone number, from the adapter's
 * activity.
 */
class PhoneSelectListener implements ItemSelectListener {
	final PoiTelClickListener parent;

	PhoneSelectListener(PoiTelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemSelected(DialogItem item) {
		CommonUtils.callPhone(parent.adapter.activity, item.label);
	}
}
