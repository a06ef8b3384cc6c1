/*
 * Row model for TableCellAdapter; both texts start as empty strings.
 */
package com.tordalia.app.adapter;

public class TableCellItem {
	final TableCellAdapter	owner;
	public String			leftText, rightText, note;
	public int				rank;

	public TableCellItem(TableCellAdapter adapter) {
		owner = adapter;
		this.leftText = this.rightText = "";
	}
}
