/*
 * Keeps one shared instance whose start posts a syncPushId request, built from the signed-in
 * user's userId and pushId, to MyApplication.pushServerUrl through a new OFNetWorkThread. The
 * reply only goes to the log: its resultNote on success, its errors on failure.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.oxygen.util.Logger;

/**
 * Starts the news (push) feed again for the signed-in user: it tells the push server the user's
 * push id once more, so the news of all the user's vehicles, new ones included, is sent. Nothing
 * is sent while the news thread is stopped or nobody is signed in.
 */
class DownNewsThreadController {

	private static final DownNewsThreadController INSTANCE = new DownNewsThreadController();

	static DownNewsThreadController getInstance() {
		return INSTANCE;
	}

	void start() {
		UserPrefs user = MyApplication.getUserInfo();
		// Any of the three guards returns before a network worker is made.
		if (MyApplication.getInstance().newsThreadStopped || user == null || user.userId == null) {
			return;
		}
		// Each call builds a new worker under a "news" thread group, and no reference to it is
		// kept.
		new OFNetWorkThread(new ThreadGroup("news"), "syncPushId", new OFNetHandler() {

			@Override
			public void onSuccess(OFNetMessage msg) {
				Logger.info("news", "push feed restarted: " + msg.responsebean.resultNote);
			}

			@Override
			public void onFailure(OFNetMessage msg) {
				Logger.info("news", "push feed not restarted: " + msg.errors);
			}
		}).post(MyApplication.pushServerUrl, null, PackagePostData.syncPushId(user.userId, user.pushId, 0), null);
	}
}
