/*
 * Reads the owning list activity's finished, pages and pageNo fields to decide what a footer tap
 * loads.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * The list footer: after a failed first page it asks again, after a loaded page it asks for the
 * next one, and once the last page is in it does nothing.
 */
class FootClickListener implements View.OnClickListener {

	final AbstractPathLikeListActivity<?> activity;

	FootClickListener(AbstractPathLikeListActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finished is false while a load is running; taps during it do nothing.
		if (!activity.finished) {
			return;
		}
		// While pages is still 0, the same pageNo is asked for again; with pages 3, pageNo 1 moves
		// to 2 and pageNo 2 returns here.
		if (activity.pages > 0) {
			if (activity.pageNo + 1 >= activity.pages) {
				return;
			}
			activity.pageNo++;
		}
		// Cleared before loadData, so a second tap during the load is ignored.
		activity.finished = false;
		activity.loadData();
	}
}
