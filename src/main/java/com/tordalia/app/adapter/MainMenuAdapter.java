/*
 * Feeds a list view from a fixed array of menu entries, drawing each one either as an
 * icon-and-text row or as a text-only heading row depending on isMenuItem(). Only icon rows report
 * themselves enabled, so heading rows act as separators that cannot be selected.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.MenuItemInfo;

public class MainMenuAdapter extends BaseAdapter {
	private MenuItemInfo[] items = new MenuItemInfo[0];
	LayoutInflater inflater;

	public MainMenuAdapter(Context context, MenuItemInfo[] items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public MenuItemInfo getItemAt(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids stay stable only while the array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MenuItemInfo item = getItemAt(position);
		View view;
		if (item.isMenuItem()) {
			view = inflater.inflate(R.layout.main_menu_item, null);
			((ImageView) view.findViewById(R.id.imageview)).setImageResource(item.getImageResId());
			((TextView) view.findViewById(R.id.textview)).setText(item.getTitle());
		} else {
			view = inflater.inflate(R.layout.main_menu_titletem, null);
			((TextView) view.findViewById(R.id.textview)).setText(item.getTitle());
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Mirrors the layout choice in getView: heading rows return false, so the list skips them
		// for clicks and selection.
		return getItemAt(position).isMenuItem();
	}

}
