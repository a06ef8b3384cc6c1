/*
 * Unlike BaseActivtiy, it keeps no table of pending requests: each netPost starts a fresh thread
 * in its own ThreadGroup, and nothing cancels it. Instead, replies are dropped once the fragment
 * has no activity, after the progress has still been closed. One progress is tracked by
 * progressTag, matched against the reply's thread name.
 */
package com.tordalia.app.ui.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.oxygen.widget.LoadingDialog;

/**
 * Base of the app's fragments: backend requests whose replies come back to this fragment's
 * uiSuccess / uiError / uiFailure and then uiFinish, as in BaseActivtiy.
 */
public class BaseFragment extends Fragment {

	private LoadingDialog progressDialog;
	private String progressTag;

	private final OFNetHandler netHandler = new OFNetHandler() {
		@Override
		public void onSuccess(OFNetMessage msg) {
			if (replyArrived(msg)) {
				if (msg.responsebean.result == 0) {
					uiSuccess(msg);
				} else {
					msg.errors = msg.responsebean.resultNote;
					uiError(msg);
				}
				uiFinish(msg);
			}
		}

		@Override
		public void onFailure(OFNetMessage msg) {
			if (replyArrived(msg)) {
				uiFailure(msg);
				uiFinish(msg);
			}
		}
	};

	/** Closes the request's progress; false once the fragment has left its activity. */
	private boolean replyArrived(OFNetMessage msg) {
		if (msg.threadName.equals(progressTag)) {
			// Closed even for a detached fragment, so the dialog does not stay on screen.
			progressDialog.dismiss();
			progressTag = null;
		}
		return getActivity() != null;
	}

	public void netPost(String threadName, String json, Class<?> beanClass, Object object) {
		// Names are not tracked here, so two requests with one name both run and both reply.
		new OFNetWorkThread(new ThreadGroup(getClass().getName()), threadName, netHandler).post(MyApplication.serverUrl, beanClass, json, object);
	}

	public void netPost(String threadName, String json, Class<?> beanClass) {
		netPost(threadName, json, beanClass, null);
	}

	public void showProgressHUD(String message, String tag) {
		progressTag = tag;
		// Not cancelable and with no cancel listener: the user cannot back out, and the dialog
		// closes only when the tagged reply arrives.
		progressDialog = LoadingDialog.showLoading(getActivity(), null, message, false, null);
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void uiSuccess(OFNetMessage msg) {
	}

	public void uiError(OFNetMessage msg) {
		if (!TextUtils.isEmpty(msg.errors)) {
			showToast(msg.errors);
		}
	}

	public void uiFailure(OFNetMessage msg) {
		showToast(msg.errors);
	}

	public void uiFinish(OFNetMessage msg) {
	}
}
