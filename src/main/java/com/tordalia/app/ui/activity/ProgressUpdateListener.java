/*
 * Links a nineoldandroids ValueAnimator to DetectionActivity's circularProgress, one setProgress
 * per animation frame.
 */
package com.tordalia.app.ui.activity;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Redraws the score ring at each frame of its animation.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final DetectionActivity activity;

	ProgressUpdateListener(DetectionActivity activity) {
		this.activity = activity;
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs a float animator such as one from ValueAnimator.ofFloat; an int
		// animator's Integer values cannot be cast to Float.
		activity.circularProgress.setProgress((Float) animation.getAnimatedValue());
	}
}
