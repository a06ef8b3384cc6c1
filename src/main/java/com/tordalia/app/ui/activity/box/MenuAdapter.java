/*
 * Adapts a fixed MenuEntry array, such as MenuConstants.MENU_ITEMS, to list rows; a position is
 * both the array index and the row id.
 */
package com.tordalia.app.ui.activity.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * Rows of the 4S sliding menu: icon and title of each entry.
 */
public class MenuAdapter extends BaseAdapter {
	/**
	 * Held as given, not copied; its length is the row count.
	 */
	private final MenuEntry[] entries;
	private final LayoutInflater inflater;

	public MenuAdapter(Context context, MenuEntry[] entries) {
		this.entries = entries;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entries.length;
	}

	@Override
	public MenuEntry getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and the icon and title are both set on every call, so a row
		// never keeps another entry's.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.main_menu_item, parent, false);
		((ImageView) view.findViewById(R.id.imageview)).setImageResource(entries[position].getIconRes());
		((TextView) view.findViewById(R.id.textview)).setText(entries[position].getTitleRes());
		return view;
	}
}
