/*
 * Adapts an item selection dialog's items into text rows, showing either each item's code or its
 * label depending on the dialog's showCode flag. The flag is read on every getView, so a change
 * shows only once rows are rebuilt, for example after notifyDataSetChanged.
 */
package com.tordalia.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

public class ItemListAdapter extends BaseAdapter {

	final ItemSelectDialog dialog;
	private LayoutInflater inflater;

	public ItemListAdapter(ItemSelectDialog dialog) {
		super();
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.context);
	}

	public DialogItem getItemAt(int position) {
		return dialog.items.get(position);
	}

	@Override
	public int getCount() {
		return dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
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

		DialogItem item = getItemAt(position);
		// With showCode true the row shows the code, so an item built as ("7", "Seven") displays
		// 7.
		if (dialog.showCode) {
			textView.setText(item.code);
		} else {
			textView.setText(item.label);
		}
		return convertView;
	}

}
