/*
 * Bound to the main looper, so ticks sent from DetectionTicker's background thread are handled
 * where views may be touched.
 */
package com.tordalia.app.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

/**
 * One step of a check on the main thread: the bar moves on by one, the next rows of the trouble
 * table are shown; at 100 the result is shown and the stars are lit.
 */
class DetectionHandler extends Handler {
	final DetectionActivity activity;

	DetectionHandler(DetectionActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A tick queued before the check stopped is dropped here.
		if (!activity.running) {
			return;
		}
		// Trouble data is loaded on the first tick; while troubleRows stays null, the bar still
		// moves but no rows appear.
		if (activity.troubleRows == null) {
			activity.loadTroubleData();
		}
		activity.progressValue++;
		activity.detectionProgress.setProgress(activity.progressValue);
		if (activity.troubleRows != null) {
			// progressStep rows per tick, at least one; e.g. 30 rows at step 1 are all shown by
			// tick 30, and later ticks add none.
			for (int i = 0; i < Math.max(1, activity.progressStep) && activity.stepIndex < activity.troubleRows.length(); i++) {
				JSONObject row = activity.troubleRows.optJSONObject(activity.stepIndex++);
				activity.troubleAdapter.add(row);
				activity.messageView.setText("正在检测：" + row.optString("NAME"));
				activity.troubleList.setSelection(activity.troubleAdapter.getCount() - 1);
			}
		}
		if (activity.progressValue >= 100) {
			// Cleared first, so ticks already queued do nothing after the result is shown.
			activity.running = false;
			activity.showResult();
			activity.updateShareButton();
			activity.startReDetection();
		}
	}
}
