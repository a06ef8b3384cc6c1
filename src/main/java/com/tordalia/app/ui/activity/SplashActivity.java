/*
 * Startup screen. onCreate posts init. A successful init goes to checkUpdate, which shows an
 * update dialog only when one is needed; otherwise, or when init fails, continueStart signs in
 * with the stored credentials. A successful signin saves the login and finishes with autoLogin
 * true; a failed signin or missing credentials finish with false. downloadUpdate copies the
 * package on a background thread and hands its outcome back through a Handler.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.callback.StringCallback;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The start screen: asks the backend (init) whether a newer version is out and offers it, then signs
 * the stored account in by itself; hands back "autoLogin" to the shell.
 */
public class SplashActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The start screen has no back button.
		actionBar.getLeftButton().setVisibility(View.GONE);
		netPost("init", PackagePostData.init(), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("init".equals(msg.threadName)) {
			checkUpdate(msg.rjson);
		} else if ("signin".equals(msg.threadName)) {
			UserPrefs user = MyApplication.getUserInfo();
			// Saves the reply together with the same stored username and password that were just
			// sent.
			LoginActivity.saveLoginInfo((SigninBean) msg.responsebean, this, user.username, user.password);
			finishWithLogin(true);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		afterFailure(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		afterFailure(msg);
	}

	/** Without the update check the start goes on; a refused stored account goes to the login screen. */
	private void afterFailure(OFNetMessage msg) {
		if ("init".equals(msg.threadName)) {
			// continueStart reads only the stored credentials, so a failed init still leads to
			// sign-in.
			continueStart(msg.rjson);
		} else {
			// The only other request here is signin, so a refused or failed sign-in ends with
			// autoLogin false.
			finishWithLogin(false);
		}
	}

	/** Offers a newer version: a forced one can only be downloaded (retry) or the app left. */
	private void checkUpdate(ResultJson result) {
		// optInt gives 0 when needUpdate is missing, so the dialog appears only for a value of
		// exactly 1.
		if (result.detail == null || result.detail.optInt("needUpdate") != 1) {
			continueStart(result);
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleRes(R.string.splash_update_title);
		dialog.setMessageText(getString(R.string.splash_update_message, result.detail.optString("version"),
				result.detail.optString("note")));
		// Not cancelable, so the back key cannot close it; one of the two buttons must be pressed.
		dialog.setCancelable(false);
		// Compared as a string; optString turns a numeric 1 into "1" as well.
		if ("1".equals(result.detail.optString("forceUpdate"))) {
			dialog.setConfirmButtonListener(new SplashRetryListener(this, dialog, result));
			dialog.setCancelButtonListener(new SplashExitListener(this, dialog));
			dialog.setCancelText(getString(R.string.splash_exit));
		} else {
			dialog.setConfirmButtonListener(new SplashUpdateConfirmListener(this, dialog, result));
			dialog.setCancelButtonListener(new SplashDismissListener(this, dialog, result));
			dialog.setCancelText(getString(R.string.splash_later));
		}
		// Both the forced and the optional case label the confirm button as download.
		dialog.setConfirmText(getString(R.string.splash_download));
		dialog.show();
	}

	/** Goes on with the start: signs the stored account in, else hands back autoLogin=false. */
	public void continueStart(ResultJson result) {
		UserPrefs user = MyApplication.getUserInfo();
		if (TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.password)) {
			finishWithLogin(false);
		} else {
			netPost("signin", PackagePostData.signin(user.username, user.password), SigninBean.class);
		}
	}

	/**
	 * Downloads the new version's package into the app's files; the path (or the failure) is shown.
	 * Installing it is the device's part.
	 */
	public void downloadUpdate(ResultJson result) {
		final String url = result.detail.optString("updateUrl");
		// For example, version "2.1" gives update-2.1.apk in the app's external files folder.
		final File file = new File(getExternalFilesDir(null), "update-" + result.detail.optString("version") + ".apk");
		final StringCallback callback = new SplashToastCallback(this);
		// The Handler is bound to the calling thread's looper, so the callback runs on the thread
		// that called downloadUpdate.
		final Handler handler = new Handler();
		new Thread("update") {
			@Override
			public void run() {
				String shown;
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					// Copies in chunks of up to 8192 bytes until read returns -1 at the end of the
					// stream.
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
					out.close();
					in.close();
					shown = file.getPath();
				} catch (IOException e) {
					// On failure the shown text is the formatted message with the exception's
					// message in it.
					shown = getString(R.string.splash_download_failed, e.getMessage());
				}
				final String path = shown;
				// Gives the result, either a path or the failure text, to the callback on the
				// handler's thread.
				handler.post(new Runnable() {
					public void run() {
						callback.onResult(path);
					}
				});
			}
		}.start();
	}

	private void finishWithLogin(boolean autoLogin) {
		Intent data = new Intent();
		data.putExtra("autoLogin", autoLogin);
		// Always RESULT_OK; the caller tells the outcomes apart by the autoLogin extra.
		setResult(RESULT_OK, data);
		finish();
	}
}
