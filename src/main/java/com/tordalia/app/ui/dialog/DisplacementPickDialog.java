/*
 * A ListDialog whose loadItems turns the stored comma-separated string into rows, then appends a
 * custom row whose code is empty. Each row's code is the trimmed entry and its label is
 * CommonUtils.formatValue of that code. setListener adapts the ListDialog callbacks to the
 * two-method interface: the picked row's label goes to onfinish and a cancel goes to oncancel.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.CommonUtils;

/**
 * Picks one of a series' displacements, given as a comma-separated list such as "1.4,1.6T", or
 * the custom entry that asks for a value of one's own.
 */
public class DisplacementPickDialog extends ListDialog {

	String displacementList;

	public DisplacementPickDialog(Context context, String displacementList) {
		super(context, context.getString(R.string.vehicle_displacement));
		this.displacementList = displacementList;
	}

	/** Gets the picked displacement as shown, or the cancel. */
	public interface OnEditDialogListener {
		public void onfinish(String txt);

		public void oncancel();
	}

	public void setListener(final OnEditDialogListener listener) {
		setOnCustomValueListener(new OnCustomValueListener() {

			@Override
			public void onCustomValue(String value) {
				listener.onfinish(value);
			}
		});
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				listener.oncancel();
			}
		});
	}

	@Override
	public void loadItems() {
		items.clear();
		for (String value : TextUtils.split(displacementList, ",")) {
			// Blank entries are skipped, so "1.4,,1.6T" gives two rows plus the custom row.
			if (value.trim().length() > 0) {
				OilTypeSelectResult item = new OilTypeSelectResult(this);
				item.code = value.trim();
				item.label = CommonUtils.formatValue(item.code);
				items.add(item);
			}
		}
		OilTypeSelectResult custom = new OilTypeSelectResult(this);
		custom.code = "";
		custom.label = context.getString(R.string.custom);
		items.add(custom);
		// Nothing is fetched here, so the loading footer from ListDialog is removed at once.
		listView.removeFooterView(footView);
		adapter.notifyDataSetChanged();
	}
}
