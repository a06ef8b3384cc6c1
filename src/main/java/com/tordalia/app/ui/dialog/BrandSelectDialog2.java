/*
 * Subclass of BrandSelectDialog that controls the inherited includeAll flag, from a string in the
 * constructor or later through setShowAll.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

/**
 * The brand list of the vehicle forms; showAll "1" starts with the "all" entry, which setShowAll
 * turns on or off before the list arrives.
 */
public class BrandSelectDialog2 extends BrandSelectDialog {

	public BrandSelectDialog2(Context context, String vspId, String authId, String showAll) {
		super(context, vspId, authId);
		// Only the exact string "1" turns the flag on. Null or any other value leaves it off.
		includeAll = "1".equals(showAll);
	}

	public void setShowAll(boolean showAll) {
		includeAll = showAll;
	}
}
