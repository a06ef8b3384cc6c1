/*
 * Keeps one table row's two text views in the row's tag for reuse.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class TableCellViewHolder {
	final TableCellAdapter	owner;
	TextView				leftText, rightText;

	TableCellViewHolder(TableCellAdapter adapter) {
		owner = adapter;
	}
}
