/*
 * Main-thread half of the star animation: ReDetectionTicker sends one empty message per star from
 * another thread, and this handler lights the star whose index is the message code.
 */
package com.tordalia.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.apai.chixingtianxia.R;

/**
 * Lights star msg.what with the zoom animation.
 */
class ReDetectionHandler extends Handler {
	final DetectionActivity activity;

	ReDetectionHandler(DetectionActivity activity) {
		// Bound to the main looper so view changes run on the UI thread, whatever thread builds
		// the handler.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageView star = activity.starViews[msg.what];
		star.setBackgroundResource(R.drawable.cxz_condition_index_star_hl);
		star.startAnimation(activity.zoomIn);
	}
}
