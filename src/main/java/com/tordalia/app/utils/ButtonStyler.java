/*
 * Builds a pressed-state background from two drawable resources: the icon alone normally, and the
 * highlight layered beneath the icon while pressed. of, getInstance and setMenuBackground are thin
 * routes to the same construction and apply.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives a button its icon as background, with a highlight under the icon while it is pressed.
 */
public class ButtonStyler {

	private final Context context;

	private ButtonStyler(Context context) {
		this.context = context;
	}

	public static ButtonStyler of(Context context) {
		return new ButtonStyler(context);
	}

	public static ButtonStyler getInstance(Context context) {
		return of(context);
	}

	public void apply(View view, int iconRes, int highlightRes) {
		Drawable icon = context.getResources().getDrawable(iconRes);
		StateListDrawable states = new StateListDrawable();
		// The pressed entry goes first because a StateListDrawable uses the first state set that
		// matches, and the empty set added next matches every state.
		states.addState(new int[] { android.R.attr.state_pressed },
				new LayerDrawable(new Drawable[] { context.getResources().getDrawable(highlightRes), icon }));
		states.addState(new int[0], icon);
		view.setBackgroundDrawable(states);
	}

	public void setMenuBackground(View view, int iconRes, int highlightRes) {
		apply(view, iconRes, highlightRes);
	}
}
