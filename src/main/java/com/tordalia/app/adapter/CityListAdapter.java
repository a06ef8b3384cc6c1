/*
 * Feeds a sticky-header list of StoreInfo entries: each row shows the entry's name, and each
 * header shows its groupTitle. Headers are told apart by the numeric groupId. Row and header views
 * are both recycled, with their single TextView kept in the view's tag.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private ArrayList<StoreInfo>	items	= new ArrayList<StoreInfo>();
	private LayoutInflater			inflater;

	public CityListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			text = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(text);
		}
		else {
			text = (TextView) convertView.getTag();
		}
		text.setText(getStore(position).groupTitle);
		return (convertView);
	}
	
	public StoreInfo getStore(int position) {
		return (items.get(position));
	}
	
	/**
	 * Returns the live list. There is no setter, so callers fill this list and then call
	 * notifyDataSetChanged.
	 */
	public ArrayList<StoreInfo> getItems() {
		return items;
	}

	@Override
	public long getHeaderId(int position) {
		StoreInfo store = getStore(position);
		long letter = 0;
		try {
			letter = Integer.parseInt(store.groupId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return letter;
	}

	@Override
	public int getCount() {
		return (items.size());
	}

	@Override
	public Object getItem(int position) {
		return (getStore(position));
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
			text = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(text);
		}
		else {
			text = (TextView) convertView.getTag();
		}
		text.setText(getStore(position).name);
		return (convertView);
	}
}
