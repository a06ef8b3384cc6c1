/*
 * A list dialog whose items are a fixed set of four fuel grades, each with its number as the code
 * string and a display label.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

public class FuelTypeDialog extends ListDialog {

	public FuelTypeDialog(Context context, String title) {
		super(context, title);
	}

	@Override
	public void loadItems() {
		items.clear();

		OilTypeSelectResult itemRe = new OilTypeSelectResult(this);
		itemRe.code = 0 + "";
		itemRe.label = "0#(柴油)";
		items.add(itemRe);
		itemRe = new OilTypeSelectResult(this);
		itemRe.code = 90 + "";
		itemRe.label = "90#(京89#)";
		items.add(itemRe);
		itemRe = new OilTypeSelectResult(this);
		itemRe.code = 93 + "";
		itemRe.label = "93#(京92#)";
		items.add(itemRe);
		itemRe = new OilTypeSelectResult(this);
		itemRe.code = 97 + "";
		itemRe.label = "97#(京95#)";
		items.add(itemRe);

		// The list is filled locally, so the loading footer is removed at once, before the adapter
		// refresh.
		listView.removeFooterView(footView);
		adapter.notifyDataSetChanged();
	}

}
