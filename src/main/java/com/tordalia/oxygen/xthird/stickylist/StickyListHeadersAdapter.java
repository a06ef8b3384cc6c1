/*
 * Adds sections to a ListAdapter for StickyListHeadersListView: header ids group the rows, and
 * getHeaderView builds the header for a position.
 */
package com.tordalia.oxygen.xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections: adjacent rows with the same header id share one
 * header, which getHeaderView builds (recycling convertView like getView).
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
