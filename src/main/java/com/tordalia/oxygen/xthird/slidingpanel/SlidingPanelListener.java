package com.tordalia.oxygen.xthird.slidingpanel;

/**
 * The same callbacks as PanelListener, under the name some screens implement.
 */
public interface SlidingPanelListener extends PanelListener {
}
