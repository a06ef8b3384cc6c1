/*
 * A DialogItem that keeps a final reference to the ListDialog that created it.
 */
package com.tordalia.app.ui.dialog;

/**
 * One row of a ListDialog: code is what the form stores, label what the row shows.
 */
public class OilTypeSelectResult extends DialogItem {

	final ListDialog owner;

	public OilTypeSelectResult(ListDialog owner) {
		this.owner = owner;
	}
}
