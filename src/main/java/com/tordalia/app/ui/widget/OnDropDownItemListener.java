/*
 * Callback contract a drop-down box uses to hand the chosen row back to its owner.
 */
package com.tordalia.app.ui.widget;

/**
 * Called when the user picks a row of a DropDownBox, with its position, name and value.
 */
public interface OnDropDownItemListener {
	public void onClick(DropDownBox box, int position, String name, String value);
}
