/*
 * Makes a fresh 300 ms TranslateAnimation for each opening; only the axis of the panel's
 * orientation moves.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Builds the move a SlidingPanel's content makes when it opens, along the panel's orientation:
 * OUT comes out from the handle's side, IN comes in from the far side.
 */
public class SlidingAnimation {
	private final SlidingDirection direction;

	public SlidingAnimation(SlidingDirection direction) {
		this.direction = direction;
	}

	Animation create(int orientation) {
		// In own-size units, -1 starts the content one full width or height before its place (left
		// of or above it) and 1 starts it one length past it; both end at 0.
		float from = direction == SlidingDirection.OUT ? -1f : 1f;
		boolean horizontal = orientation == LinearLayout.HORIZONTAL;
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, horizontal ? from : 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, horizontal ? 0f : from,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(300);
		return animation;
	}
}
