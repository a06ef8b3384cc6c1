package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

import java.util.ArrayList;

/**
 * The label/value table of a rental car, one row per label; values are set by row index.
 */
public class RentDetailAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<RentDetailRow> rows = new ArrayList<RentDetailRow>();

	public RentDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<RentDetailRow> getRows() {
		return rows;
	}

	public void setValue(int index, String value) {
		rows.get(index).value = value;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rentdetail_item, parent, false);
		}
		RentDetailRow row = rows.get(position);
		((TextView) convertView.findViewById(R.id.txt_label)).setText(row.label);
		((TextView) convertView.findViewById(R.id.txt_value)).setText(row.value);
		return convertView;
	}
}
