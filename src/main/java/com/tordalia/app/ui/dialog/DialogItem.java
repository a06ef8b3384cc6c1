/*
 * A code and a label; the no-argument constructor leaves both null.
 */
package com.tordalia.app.ui.dialog;

public class DialogItem {
	public String code;
	public String label;

	public DialogItem() {
	}

	public DialogItem(String code, String label) {
		this.code = code;
		this.label = label;
	}
}
