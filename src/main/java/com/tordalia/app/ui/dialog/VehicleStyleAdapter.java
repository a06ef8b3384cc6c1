/*
 * Shows the style dialog's styles list as text rows of style names; the list is read on each call,
 * so rows follow whatever the handler last stored there.
 */
package com.tordalia.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

class VehicleStyleAdapter extends BaseAdapter {

	final VehicleStyleDialog dialog;
	private LayoutInflater inflater;

	public VehicleStyleAdapter(VehicleStyleDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.context);
	}

	public VehicleStyle getStyle(int position) {
		return dialog.styles.get(position);
	}

	@Override
	public int getCount() {
		return dialog.styles.size();
	}

	@Override
	public Object getItem(int position) {
		return getStyle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;

		// A row inflated here keeps its TextView as its tag, letting recycled rows skip the
		// lookup; every row shares one layout, so the cast holds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			textView = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(getStyle(position).styleName);
		return convertView;
	}

}
