/*
 * Holds a ListView and a pinned header view in one FrameLayout. The ListView shows the rows
 * adapter, which wraps each of the adapter's rows in a RowWrapper and puts the section header
 * above each section's first row. updatePinnedHeader runs on every scroll and data change and
 * keeps a separate header for the top section over the list; it is added after the ListView, so it
 * draws on top.
 */
package com.tordalia.oxygen.xthird.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose section headers scroll with their rows and stay pinned on top while their section
 * is in view; the next section's header pushes the pinned one up. The first row of each section is
 * drawn below its header; positions given to listeners are the adapter's.
 */
public class StickyListHeadersListView extends FrameLayout {

	/** One row: its section header (shown on a section's first row only) above the adapter's view. */
	static class RowWrapper extends LinearLayout {
		View header;
		View item;

		RowWrapper(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private final ListView listView;
	private StickyListHeadersAdapter adapter;
	private View pinnedHeader;
	/**
	 * Header id of the section pinnedHeader was built for; a new header view is made only when
	 * this changes.
	 */
	private long pinnedHeaderId;

	private final BaseAdapter rows = new BaseAdapter() {

		@Override
		public int getCount() {
			// No adapter means an empty list; the other methods need setAdapter to have run.
			return adapter == null ? 0 : adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are RowWrappers, and their old item and header views go back to the
			// adapter as convertView.
			RowWrapper row = convertView instanceof RowWrapper ? (RowWrapper) convertView : new RowWrapper(getContext());
			View oldItem = row.item;
			View oldHeader = row.header;
			// Cleared first because a recycled row may hold a header that this position no longer
			// shows; row.header is still kept for reuse when it is not added.
			row.removeAllViews();
			row.item = adapter.getView(position, oldItem, row);
			if (isSectionStart(position)) {
				row.header = adapter.getHeaderView(position, oldHeader, row);
				row.addView(row.header);
			}
			row.addView(row.item);
			return row;
		}
	};

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setAdapter(rows);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updatePinnedHeader();
			}
		});
	}

	boolean isSectionStart(int position) {
		// E.g. header ids 1, 1, 2 make positions 0 and 2 section starts.
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		// Changes in the wrapped adapter reach the ListView, and the pinned header is chosen
		// again.
		adapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				rows.notifyDataSetChanged();
				updatePinnedHeader();
			}

			@Override
			public void onInvalidated() {
				rows.notifyDataSetInvalidated();
				updatePinnedHeader();
			}
		});
		rows.notifyDataSetChanged();
		updatePinnedHeader();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** Pins the header of the first visible row's section, pushed up by the next section's start. */
	void updatePinnedHeader() {
		int first = listView.getFirstVisiblePosition();
		if (adapter == null || adapter.getCount() == 0 || first >= adapter.getCount()) {
			if (pinnedHeader != null) {
				removeView(pinnedHeader);
				pinnedHeader = null;
			}
			return;
		}
		long headerId = adapter.getHeaderId(first);
		if (pinnedHeader == null || pinnedHeaderId != headerId) {
			// No convertView is offered, because the pinned header is never recycled through the
			// list.
			View header = adapter.getHeaderView(first, null, this);
			if (pinnedHeader != null) {
				removeView(pinnedHeader);
			}
			pinnedHeader = header;
			pinnedHeaderId = headerId;
			addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		float offset = 0;
		// ListView child 1 is position first + 1. When that row starts a section and its top has
		// moved under the pinned header, the header moves up with it: height 40 and next top 25
		// give offset -15.
		if (first + 1 < adapter.getCount() && isSectionStart(first + 1) && listView.getChildCount() > 1) {
			int nextTop = listView.getChildAt(1).getTop();
			if (nextTop < pinnedHeader.getHeight()) {
				offset = nextTop - pinnedHeader.getHeight();
			}
		}
		pinnedHeader.setTranslationY(offset);
	}
}
