/*
 * Shows a non-clickable two-column table of TableCellItem rows. Rows are added through the live
 * list from getEntries, and right text is changed with setRightText. Neither redraws, so
 * notifyDataSetChanged must follow.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

import java.util.ArrayList;

public class TableCellAdapter extends BaseAdapter {
	private ArrayList<TableCellItem>	items	= new ArrayList<TableCellItem>();
	private LayoutInflater				inflater;

	public TableCellAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public TableCellItem getEntry(int position) {
		return (items.get(position));
	}

	public ArrayList<TableCellItem> getEntries() {
		return items;
	}

	/**
	 * Positions outside the list are ignored instead of throwing.
	 */
	public void setRightText(int position, String text) {
		if (position >= 0 && position < this.getCount())
			getEntry(position).rightText = text;
	}

	@Override
	public int getCount() {
		return (items.size());
	}

	@Override
	public Object getItem(int position) {
		return (getEntry(position));
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		TableCellViewHolder holder = null;
		// Views are looked up once per inflated row and kept as a TableCellViewHolder in the row's
		// tag.
		if (null == convertView) {
			holder = new TableCellViewHolder(this);
			row = inflater.inflate(R.layout.table_cell_two_item, null);
			holder.leftText = (TextView) row.findViewById(R.id.cell_left_text);
			holder.rightText = (TextView) row.findViewById(R.id.cell_right_text);

			row.setTag(holder);
		} else {
			row = convertView;
			holder = (TableCellViewHolder) row.getTag();
		}

		final TableCellItem item = getEntry(position);
		holder.leftText.setText(item.leftText);
		holder.rightText.setText(item.rightText);

		return (row);
	}
	
	@Override
	public boolean isEnabled(int position) {
		return (false);
	}
}
