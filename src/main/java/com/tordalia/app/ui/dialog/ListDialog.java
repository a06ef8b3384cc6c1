/*
 * Shared base of the picker lists: a translucent dialog whose ListView shows items through an
 * anonymous BaseAdapter that reads each row's label. A non-selectable loading footer is added up
 * front. show() calls the subclass's loadItems before displaying, so items are rebuilt on every
 * show, and the subclass must remove the footer and notify the adapter itself. A tap sends the row
 * to the OilTypeSelectListener and its label to the OnCustomValueListener; either, both or neither
 * may be set.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

/**
 * A titled single-choice list. Subclasses fill items in loadItems, which runs on every show; a
 * tap reports the row to the listeners set and closes the dialog.
 */
public abstract class ListDialog extends Dialog {

	protected Context context;
	/**
	 * Filled only by loadItems. List positions match row positions because the footer sits after
	 * the rows.
	 */
	protected ArrayList<OilTypeSelectResult> items = new ArrayList<OilTypeSelectResult>();
	protected ListView listView;
	protected MyFootView footView;
	protected BaseAdapter adapter;
	OilTypeSelectListener listener;
	OnCustomValueListener customValueListener;

	public ListDialog(Context context, String title) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.dialogtitle)).setText(title);
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(context);
		footView.showLoading();
		// Added with isSelectable false, so a tap on the footer never reaches the click handler.
		listView.addFooterView(footView, null, false);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// Inflated without a parent. Recycled rows only get their text replaced.
					convertView = LayoutInflater.from(ListDialog.this.context).inflate(R.layout.dialog_listitem, null);
				}
				((TextView) convertView.findViewById(R.id.txt_name)).setText(items.get(position).label);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OilTypeSelectResult item = items.get(position);
				if (listener != null) {
					listener.onOilTypeSelected(item);
				}
				if (customValueListener != null) {
					customValueListener.onCustomValue(item.label);
				}
				dismiss();
			}
		});
	}

	public abstract void loadItems();

	public void setListener(OilTypeSelectListener listener) {
		this.listener = listener;
	}

	public void setOnCustomValueListener(OnCustomValueListener listener) {
		this.customValueListener = listener;
	}

	@Override
	public void show() {
		// Runs before super.show so the rows exist when the window appears.
		loadItems();
		super.show();
	}
}
