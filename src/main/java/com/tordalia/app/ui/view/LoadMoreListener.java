/*
 * The page counter starts at zero and rises by one with each pull-up.
 */
package com.tordalia.app.ui.view;

/**
 * Asked by PullListVeiwContainer for a page of its list (0 = from the start).
 */
public interface LoadMoreListener {

	public void onLoadMore(int numberCurrentPage);
}
