/*
 * Backs both the selection dialog and DropDownBox's own lookups. The box reads the package-private
 * arrays directly by index, so values and names must have the same length and order.
 */
package com.tordalia.app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a DropDownBox: parallel arrays of values (what is stored) and names (what is shown).
 */
public class DropDownAdapter extends BaseAdapter {

	final DropDownBox box;
	final String[] values;
	final String[] names;

	public DropDownAdapter(DropDownBox box, String[] values, String[] names) {
		this.box = box;
		this.values = values;
		this.names = names;
	}

	/** The position of value, or -1. */
	public int indexOf(String value) {
		for (int i = 0; i < values.length; i++) {
			// A null value matches nothing, so the result is -1.
			if (values[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is a bare TextView, so the recycled or new row is cast to
			// TextView and given its name.
			convertView = LayoutInflater.from(box.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(names[position]);
		return convertView;
	}
}
