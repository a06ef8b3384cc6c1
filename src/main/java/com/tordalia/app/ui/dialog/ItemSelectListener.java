/*
 * Callback receiving the single DialogItem chosen from an item list.
 */
package com.tordalia.app.ui.dialog;

public interface ItemSelectListener{
	public void onItemSelected(DialogItem item);
}
