/*
 * Ends the nearby list's pull-to-refresh animation; it is posted when no further page remains to
 * load.
 */
package com.tordalia.client.ui.fragment;

class LoadStopRunnable implements Runnable {
	final NearbyRefreshListener refreshListener;

	LoadStopRunnable(NearbyRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void run() {
		refreshListener.fragment.refreshView.onRefreshComplete();
	}
}
