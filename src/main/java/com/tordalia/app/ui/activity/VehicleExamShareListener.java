/*
 * Shares the exam result. It captures the screen to a file and sends it with a hashtag title and a
 * message chosen from the parsed exam score.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.tordalia.app.utils.CommonUtils;

import java.io.File;

class VehicleExamShareListener implements OnClickListener {
	final DetectionActivity activity;

	VehicleExamShareListener(DetectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		File file = CommonUtils.captureScreen(activity);
		String titleString = "#驰行天下-晒车况指数#";
		String content = "";
		int checkIndexMarks = activity.parseScore(activity.examScore);
		// Score bands are 80 and up, 61 to 79, and 60 or less. For example, 85, 70 and 60 each
		// pick a different message.
		if (checkIndexMarks >= 80) {
			content = "我的车况指数达到了" + checkIndexMarks + "，牛不，你的呢，不会不及格吧，可要注意车辆安全哟！";
		} else if (checkIndexMarks > 60 && checkIndexMarks < 80) {
			content = "我的车况指数怎么只有" + checkIndexMarks + "咧，平时保养不够么，你的不会不及格吧，赶快来晒晒！";
		} else if (checkIndexMarks <= 60) {
			content = "晕了，我的车况指数竟然只有" + checkIndexMarks + "，看来要找时间去把车子好好检查下了，你也赶快来测测，行车安全最重要";
		}
		// The title is also prefixed to the content, so the shared text starts with the same
		// hashtag.
		content = titleString + content;
		CommonUtils.share(activity, titleString, file, content);
	}
}
