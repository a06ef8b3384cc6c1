/*
 * String callback from the splash flow that shows the received path as a toast, using the
 * application context rather than the activity.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.callback.StringCallback;

class SplashToastCallback implements StringCallback {
	final SplashActivity activity;

	SplashToastCallback(SplashActivity activity) {
		this.activity = activity;
	}

	public void onResult(String path) {
		CommonUtils.showToast(activity.getApplicationContext(), path);
	}
}
