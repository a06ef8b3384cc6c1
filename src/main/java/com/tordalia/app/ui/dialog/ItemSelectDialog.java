/*
 * Puts a ListView from the core_dialog_list layout into a BaseDialog, backed by an ItemListAdapter
 * that is given this dialog. setItems swaps the list and refreshes the adapter. A tap fetches the
 * row through the adapter's getItemAt, passes it to the ItemSelectListener, and dismisses the
 * dialog.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.oxygen.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of DialogItems; tapping one hands it to the listener and closes the dialog. In
 * single-choice mode the last picked row stays marked when the dialog is shown again.
 */
public class ItemSelectDialog extends BaseDialog {

	final Context context;
	List<DialogItem> items = new ArrayList<DialogItem>();
	public boolean showCode;
	private final ListView listView;
	private final ItemListAdapter adapter;
	private ItemSelectListener listener;

	public ItemSelectDialog(Context context) {
		super(context, R.layout.core_dialog_list);
		this.context = context;
		listView = (ListView) findViewById(R.id.dialog_list);
		adapter = new ItemListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemSelected(adapter.getItemAt(position));
				}
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.dialog_title)).setText(titleId);
	}

	public void setItems(List<DialogItem> items) {
		// The caller's list is kept by reference, not copied, so the caller's later changes appear
		// after the next refresh.
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	public void setSingleChoice(boolean singleChoice) {
		listView.setChoiceMode(singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	public void setOnItemSelectListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Alias of setOnItemSelectListener; both set the same field.
	 */
	public void setOnItemSelectedListener(ItemSelectListener listener) {
		setOnItemSelectListener(listener);
	}
}
