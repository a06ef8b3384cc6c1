/*
 * Chooses the side from which SlidingAnimation starts the content's move.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

/**
 * Which way a SlidingPanel's content moves when it opens: OUT away from the handle, IN toward it.
 */
public enum SlidingDirection {
	IN, OUT
}
