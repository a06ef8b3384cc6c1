/*
 * Shares the statistics screen. It captures the screen to a file, builds the fuel summary text
 * from the activity, and passes both with a fixed hashtag title to CommonUtils.share.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.utils.CommonUtils;

import java.io.File;

class StatisticsShareListener implements OnClickListener {
	final StatisticsChartActivity activity;

	StatisticsShareListener(StatisticsChartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		File file = CommonUtils.captureScreen(activity);
		String text = activity.buildOilSummary();
		CommonUtils.share(activity, "#驰行天下-我要节油#", file, text);
	}
}
