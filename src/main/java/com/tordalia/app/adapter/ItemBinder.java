/*
 * Abstract row binder: createHolder builds a holder from a row view, and bind fills it for a
 * position and model.
 */
package com.tordalia.app.adapter;

import android.view.View;

public abstract class ItemBinder {
	protected ItemBinder() {
	}

	abstract RowHolder createHolder(View row);

	abstract void bind(int position, Object rowModel, RowHolder holder);

	/**
	 * The cast is unchecked, so a wrong view type fails where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends View> E findView(View parent, int childId) {
		return (E) parent.findViewById(childId);
	}
}
