/*
 * A TextView that acts as a picker over a DropDownAdapter. selected is the index into the
 * adapter's arrays, or -1 for none, and select keeps it and the shown name in step.
 * getSelectedValue and getSelectedName read through that index. selectValue also changes the
 * selection without notifying anyone.
 */
package com.tordalia.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A field that shows the name of its selected row and, when tapped, lists all rows to pick one.
 * A new adapter selects its first row; only a pick by the user reaches the listener.
 */
public class DropDownBox extends TextView implements View.OnClickListener {

	private DropDownAdapter adapter;
	/**
	 * Stays at -1 until an adapter with rows is set.
	 */
	private int selected = -1;
	private OnDropDownItemListener listener;

	public DropDownBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setAdapter(DropDownAdapter adapter) {
		this.adapter = adapter;
		select(adapter.getCount() > 0 ? 0 : -1);
	}

	public void setOnDropDownItemListener(OnDropDownItemListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		selected = position;
		setText(position < 0 ? "" : adapter.names[position]);
	}

	/** Selects the row holding value; false (and nothing changed) when there is none. */
	public boolean selectValue(String value) {
		int position = adapter == null ? -1 : adapter.indexOf(value);
		if (position < 0) {
			return false;
		}
		select(position);
		return true;
	}

	/** The selected row's value, or "" when none is. */
	public String getSelectedValue() {
		return selected < 0 ? "" : adapter.values[selected];
	}

	public String getSelectedName() {
		return selected < 0 ? "" : adapter.names[selected];
	}

	@Override
	public void onClick(View v) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// The dialog opens with the current row checked, or with none when selected is -1.
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Selects and closes before the listener runs, so getSelectedValue already returns
				// the new row inside the listener.
				select(which);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(DropDownBox.this, which, adapter.names[which], adapter.values[which]);
				}
			}
		}).show();
	}
}
