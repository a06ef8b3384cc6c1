/*
 * Callback through which an edit view reports every change of its text.
 */
package com.tordalia.app.ui.widget;

/**
 * Called with a MyEditText's new content whenever the user changes it.
 */
public interface OnTextEditListener {
	public void onTextChange(MyEditText editView, String content);
}
