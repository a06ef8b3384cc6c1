/*
 * Renders the shop dialog's shops list as plain text rows of store names, reading the list live so
 * the handler's changes appear after notifyDataSetChanged.
 */
package com.tordalia.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

class ShopListAdapter extends BaseAdapter {

	final ShopSelectDialog dialog;
	private LayoutInflater inflater;

	public ShopListAdapter(ShopSelectDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.context);
	}

	public ShopItem getShop(int position) {
		return dialog.shops.get(position);
	}

	@Override
	public int getCount() {
		return dialog.shops.size();
	}

	@Override
	public Object getItem(int position) {
		return getShop(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;

		// New rows are inflated once and keep their TextView in the tag; recycled rows reuse it,
		// which holds because every row comes from the same layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			textView = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		textView.setText(getShop(position).storeName);
		return convertView;
	}
}
