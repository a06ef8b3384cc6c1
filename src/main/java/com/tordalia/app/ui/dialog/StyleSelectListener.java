package com.tordalia.app.ui.dialog;

/**
 * Called with the series tapped in a StyleSelectDialog, before it closes.
 */
public interface StyleSelectListener {
	public void onStyleSelected(StyleSelectResult result);
}
