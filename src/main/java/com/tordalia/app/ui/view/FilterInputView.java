/*
 * Turns a RadioButton into a centred text tab through setup.
 */
package com.tordalia.app.ui.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * One choice of a filter row: a radio button drawn as a text tab, its background switching to the
 * checked drawable while it is the row's choice.
 */
public class FilterInputView extends RadioButton {

	public FilterInputView(Context context) {
		super(context);
	}

	public void setup(String title, int backgroundRes, int checkedRes) {
		setText(title);
		setGravity(Gravity.CENTER);
		// Removes the radio circle, so only the text and the background show.
		setButtonDrawable(null);
		StateListDrawable background = new StateListDrawable();
		// A state list uses the first entry that fits, so the checked drawable comes first; the
		// empty state set matches everything and must be last.
		background.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(checkedRes, null));
		background.addState(new int[0], getResources().getDrawable(backgroundRes, null));
		setBackground(background);
	}
}
