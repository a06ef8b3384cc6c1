/*
 * Shows the dialog's flat store list in a sticky-header list: each row is a store name and each
 * header is the name of the row's city. Rows of one city share a header because getHeaderId
 * derives the id from the row's cityId, so a city's stores must stay contiguous in the list, as
 * the handler's city-by-city fill keeps them.
 */
package com.tordalia.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

class CityStoreAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	final CityStoreDialog dialog;

	private LayoutInflater inflater;

	public CityStoreAdapter(CityStoreDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		TextView textView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			textView = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		CityStoreItem store = getStore(position);
		textView.setText(store.cityName);

		return convertView;

	}

	public CityStoreItem getStore(int position) {
		return dialog.stores.get(position);
	}

	/**
	 * The header id is the cityId parsed as an int, so cityId "21" gives 21; if parsing fails the
	 * stack trace is printed and 0 is used, and every such row shares header id 0.
	 */
	@Override
	public long getHeaderId(int position) {
		CityStoreItem city = getStore(position);
		long id = 0;
		try {
			id = Integer.parseInt(city.cityId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public int getCount() {
		return dialog.stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
			textView = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		CityStoreItem store = getStore(position);
		textView.setText(store.carrierDeptName);
		return convertView;
	}
}
