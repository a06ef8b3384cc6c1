/*
 * Handles a press on a result's call button. It first reports the view to the adapter's action
 * listener, then dials a single number directly, or shows a dialog for picking one number from a
 * comma-separated list.
 */
package com.tordalia.app.adapter;

import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectDialog;
import com.tordalia.app.utils.CommonUtils;

class PoiTelClickListener implements View.OnClickListener {
	private final PoiInfo poi;
	final PoiSearchAdapter adapter;

	PoiTelClickListener(PoiSearchAdapter poiSearchAdapter, PoiInfo poi) {
		adapter = poiSearchAdapter;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		adapter.actionListener.onItemAction(v);
		// several numbers are separated by commas; let the user pick one
		String[] tels = poi.tele.split(",");
		// Example: a value containing one comma splits into two entries, so the dialog lists two
		// items with ids "0" and "1". A value without commas dials at once.
		if (tels.length != 1) {
			adapter.phoneItems.clear();
			for (int i = 0; i < tels.length; i++) {
				DialogItem di = new DialogItem(String.valueOf(i), tels[i]);
				adapter.phoneItems.add(di);
			}
			adapter.dialog = new ItemSelectDialog(adapter.activity);
			adapter.dialog.setTitle(R.string.renewal_selector_title);
			adapter.dialog.setItems(adapter.phoneItems);
			adapter.dialog.setOnItemSelectListener(new PhoneSelectListener(this));
			adapter.dialog.show();
		}else{
			CommonUtils.callPhone(adapter.activity, poi.tele);
		}
	}
}
