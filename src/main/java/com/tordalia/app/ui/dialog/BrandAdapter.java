/*
 * Feeds a brand dialog's brand list into a ListView, rendering each brand as one text row from the
 * shared list item layout. The adapter reads the dialog's list live on every call, so whoever
 * changes that list must call notifyDataSetChanged afterwards.
 */
package com.tordalia.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.BrandBean;

class BrandAdapter extends BaseAdapter {

	final BrandSelectDialog dialog;
	private LayoutInflater inflater;

	public BrandAdapter(BrandSelectDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.context);
	}

	/**
	 * Index lookup used by both getItem and the click listener; an out-of-range position throws
	 * from the list.
	 */
	public BrandBean.Brand getBrand(int position) {
		return dialog.brands.get(position);
	}

	@Override
	public int getCount() {
		return dialog.brands.size();
	}

	@Override
	public Object getItem(int position) {
		return getBrand(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			textView = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(getBrand(position).name);
		return convertView;
	}
}
