/*
 * Wraps a PullToRefreshListView in a FrameLayout and turns its two pull gestures into page
 * requests to one LoadMoreListener. currentPage is the only paging state: refresh and pull-down
 * reset it to 0, pull-up advances it, and each request first shows the loading text. The owner
 * answers by filling the list, calling showMessage for an empty or failed result, then
 * finishLoading.
 */
package com.tordalia.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A pull-to-refresh list: pulling down asks the listener for page 0 again, pulling up for the next
 * page. A message (loading, no data, an error) shows in place of an empty list.
 */
public class PullListVeiwContainer extends FrameLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final PullToRefreshListView pullListView;
	private final TextView messageView;
	private LoadMoreListener loadMoreListener;
	private int currentPage;

	public PullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullListView = new PullToRefreshListView(context);
		// BOTH enables the pull-down gesture and the pull-up gesture.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		addView(pullListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		// The message view shows only while the list is empty, so any message disappears once rows
		// arrive.
		pullListView.setEmptyView(messageView);
	}

	public ListView getListView() {
		return pullListView.getRefreshableView();
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Loads the list from page 0. */
	public void refresh() {
		currentPage = 0;
		load();
	}

	private void load() {
		messageView.setText(R.string.core_loading);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore(currentPage);
		}
	}

	public void showMessage(String message) {
		messageView.setText(message);
	}

	/** Ends the pull's loading state once a page (or its error) has arrived. */
	public void finishLoading() {
		// Without this call the pull header or footer stays in its refreshing state.
		pullListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage++;
		load();
	}
}
