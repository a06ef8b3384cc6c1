/*
 * Keeps JSONObject rows in memory, which DetectionActivity adds one at a time or empties. Both add
 * and clear notify the list at once, so each row shows as soon as it is added. Rows appear in the
 * order they were added; duplicates are kept.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rows of the bundled trouble table that the running check has gone over, the latest at the
 * bottom: code and name of each item.
 */
class TroubleAdapter extends BaseAdapter {
	final DetectionActivity activity;
	private final LayoutInflater inflater;
	/**
	 * Display order equals the order of add calls.
	 */
	private final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();

	TroubleAdapter(Context context, DetectionActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	void add(JSONObject row) {
		rows.add(row);
		notifyDataSetChanged();
	}

	void clear() {
		rows.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids change when rows are cleared.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no view is recycled; attachToRoot is false because the ListView
			// attaches rows itself.
			convertView = inflater.inflate(R.layout.cond_trouble_item, parent, false);
		}
		JSONObject row = rows.get(position);
		((TextView) convertView.findViewById(R.id.cond_code)).setText(row.optString("CODE"));
		((TextView) convertView.findViewById(R.id.cond_desc)).setText(row.optString("NAME"));
		return convertView;
	}
}
