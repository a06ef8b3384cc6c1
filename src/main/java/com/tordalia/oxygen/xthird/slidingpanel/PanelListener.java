/*
 * Callback a SlidingPanel invokes after each real change between open and closed.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

/**
 * Told when a SlidingPanel has opened or closed.
 */
public interface PanelListener {
	void onPanelOpened(SlidingPanel panel);

	void onPanelClosed(SlidingPanel panel);
}
