/*
 * Builds a grid of radio buttons from a string array and keeps only one checked by hand, because
 * the buttons sit in separate row layouts and no RadioGroup manages them. setItems must run before
 * any pick. Each check reaches onCheckedChanged, which unchecks the rest and reports the index
 * with the stored key.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Radio buttons laid out in rows of a given number of columns, one of them checked at a time.
 */
public class RadioFrame extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	private final ArrayList<RadioButton> buttons = new ArrayList<RadioButton>();
	private RadioSelectListener listener;
	private String key;

	public RadioFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnRadioSelectListener(RadioSelectListener listener) {
		this.listener = listener;
	}

	/** Replaces the buttons with one per item, none checked; key is handed back on each pick. */
	public void setItems(String[] items, int columns, String key) {
		this.key = key;
		removeAllViews();
		buttons.clear();
		LinearLayout row = null;
		for (int i = 0; i < items.length; i++) {
			// A new row starts every columns items, so 5 items in 3 columns fill rows of 3 and 2;
			// columns must be at least 1.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			RadioButton button = new RadioButton(getContext());
			button.setText(items[i]);
			button.setOnCheckedChangeListener(this);
			buttons.add(button);
			// Zero width with weight 1 splits each row into equal columns.
			row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Empty cells keep the last row's buttons in their columns.
		for (int i = items.length; row != null && i % columns != 0; i++) {
			// With 5 items in 3 columns, i takes only the value 5, so one spacer is added. An
			// empty item list leaves row null and adds none.
			row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking the other buttons below calls back here with false; returning early keeps
		// those calls from reaching the listener.
		if (!isChecked) {
			return;
		}
		for (RadioButton other : buttons) {
			if (other != button) {
				other.setChecked(false);
			}
		}
		if (listener != null) {
			// indexOf gives the position in items, because setItems added the buttons in item
			// order.
			listener.onRadioSelected(buttons.indexOf(button), key);
		}
	}
}
