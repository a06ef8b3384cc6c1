/*
 * All requests go through netPostToUrl, which keys each OFNetWorkThread by its name in netThreads,
 * so a name has at most one pending request. The shared netHandler drops the entry when the reply
 * comes, InterruptNet drops and cancels it, and onDestroy cancels whatever remains. Only one
 * progress dialog exists at a time, bound to one request name by progressTag. The title bar is
 * looked up again after every setContentView, so titleBar is null until a layout is set.
 */
package com.tordalia.app.ui.base;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.oxygen.widget.LoadingDialog;

import java.util.HashMap;

/**
 * Base of the app's screens: the title bar, the progress dialog and toasts, and the backend
 * requests. A request runs on an OFNetWorkThread named by its tag; its reply comes back to
 * uiSuccess (result 0), uiError (another result; msg.errors holds the resultNote) or uiFailure
 * (no reply; msg.errors holds the cause), then always to uiFinish. A progress dialog shown under
 * the same tag closes when that reply arrives; cancelling the dialog cancels the request.
 */
public class BaseActivtiy extends FragmentActivity {

	/**
	 * getSimpleName of the runtime class, so each screen has its own name. It must stay declared
	 * above threadGroup, whose initializer reads it.
	 */
	public String TAG = getClass().getSimpleName();
	public OFActionBar titleBar;
	public OFActionBar actionBar;
	public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Pending requests by thread name; an entry leaves when its reply arrives or when it is
	 * cancelled.
	 */
	private final HashMap<String, OFNetWorkThread> netThreads = new HashMap<String, OFNetWorkThread>();
	private final ThreadGroup threadGroup = new ThreadGroup(TAG);
	private LoadingDialog progressDialog;
	private String progressTag;

	private final OFNetHandler netHandler = new OFNetHandler() {
		@Override
		public void onSuccess(OFNetMessage msg) {
			replyArrived(msg);
			// Result 0 is success. Otherwise resultNote is copied into errors, so uiError reads
			// the same field that uiFailure does.
			if (msg.responsebean.result == 0) {
				uiSuccess(msg);
			} else {
				msg.errors = msg.responsebean.resultNote;
				uiError(msg);
			}
			uiFinish(msg);
		}

		@Override
		public void onFailure(OFNetMessage msg) {
			replyArrived(msg);
			uiFailure(msg);
			uiFinish(msg);
		}
	};

	/**
	 * Forgets the finished request and closes its progress. A screen that has moved on (finishing)
	 * still gets its reply; a destroyed one cancelled its requests, so none reaches it.
	 */
	private void replyArrived(OFNetMessage msg) {
		// Removed before the ui callbacks run. A callback that posts again under the same name, as
		// paging does, adds a new entry that a later removal would drop.
		netThreads.remove(msg.threadName);
		// With no progress shown, progressTag is null and this is false.
		if (msg.threadName.equals(progressTag)) {
			hideProgress();
		}
	}

	/** Every screen joins ActivityTracker, so quitting (back twice, the splash's exit) closes them all. */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.tordalia.app.ActivityTracker.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated first so it can be searched for a bar or back button before
		// deciding whether to wrap it.
		View content = getLayoutInflater().inflate(layoutResID, null);
		// A layout with its own back button (the shop's detail, the picture viewer) keeps its own bar.
		if (content.findViewById(R.id.actionbar) == null && content.findViewById(R.id.btn_back) == null && content.findViewById(R.id.show_back_button) == null) {
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			OFActionBar bar = new OFActionBar(this);
			bar.setId(R.id.actionbar);
			// The bar takes the title bar height, and the layout fills the rest below it.
			root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.core_titlebar_height));
			root.addView(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			content = root;
		}
		super.setContentView(content);
		// Found after the layout is set; for a layout that kept a back button but has no actionbar
		// id, this is null.
		titleBar = (OFActionBar) findViewById(R.id.actionbar);
		actionBar = titleBar;
		initTitleBar();
	}

	/** Finds the title bar; runs after each setContentView, so screens override it to set up their own title views. */
	protected void initTitleBar() {
		titleBar = (OFActionBar) findViewById(R.id.actionbar);
		actionBar = titleBar;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (titleBar != null) {
			titleBar.setTitleText(title);
		}
	}

	public void setTitleText(CharSequence title) {
		setTitle(title);
	}

	public void setTitleText(int resId) {
		setTitleText(getString(resId));
	}

	public void setTitleRes(int resId) {
		setTitleText(resId);
	}

	public void setHeaderTitle(int resId) {
		setTitleText(resId);
	}

	/** resId is a string (a text button) or a drawable (an icon button). */
	public void setRightButton(int resId, View.OnClickListener listener) {
		titleBar.setRightButton(resId, listener);
	}

	public void showRightButton() {
		titleBar.getRightButton().setVisibility(View.VISIBLE);
	}

	public void setRightIconButton(int drawableId, View.OnClickListener listener) {
		titleBar.setRightIconButton(drawableId, listener);
	}

	/** Posts json to url on a thread named threadName; shows a progress with message when it is not empty. */
	public void netPostToUrl(String message, String threadName, String url, String json, Class<?> beanClass, Object object) {
		// The netPost, netGet and alias paths pass a null message, so they never show a dialog.
		if (!TextUtils.isEmpty(message)) {
			showProgressDialog(message, threadName);
		}
		InterruptNet(threadName); // a newer request of that name replaces a pending one: its reply would land over this one's
		OFNetWorkThread thread = new OFNetWorkThread(threadGroup, threadName, netHandler);
		netThreads.put(threadName, thread);
		// A null json selects a GET, which is how netGet works.
		if (json == null) {
			thread.get(url, beanClass);
		} else {
			thread.post(url, beanClass, json, object);
		}
	}

	public void netPost(String threadName, String json, Class<?> beanClass) {
		netPostToUrl(null, threadName, MyApplication.serverUrl, json, beanClass, null);
	}

	public void netPost(String threadName, String url, String json, Class<?> beanClass) {
		netPostToUrl(null, threadName, url, json, beanClass, null);
	}

	public void netPostTo(String threadName, String url, String json, Class<?> beanClass) {
		netPost(threadName, url, json, beanClass);
	}

	public void netPostWithObject(String threadName, String json, Class<?> beanClass, Object object) {
		netPostToUrl(null, threadName, MyApplication.serverUrl, json, beanClass, object);
	}

	public void sendRequest(String threadName, String json, Class<?> beanClass) {
		netPost(threadName, json, beanClass);
	}

	public void sendNetRequest(String threadName, String url, String json, Class<?> beanClass) {
		netPost(threadName, url, json, beanClass);
	}

	/** Fetches url with a GET. */
	public void netGet(String threadName, String url, Class<?> beanClass) {
		netPostToUrl(null, threadName, url, null, beanClass, null);
	}

	/** Drops the pending request of that name; its reply, if any, is not delivered. */
	public void InterruptNet(String threadName) {
		// Removed from the map before cancel, so the name is free for the next request at once.
		OFNetWorkThread thread = netThreads.remove(threadName);
		if (thread != null) {
			thread.cancel();
		}
	}

	public void cancelRequest(String threadName) {
		InterruptNet(threadName);
	}

	public void cancelNetThread(String threadName) {
		InterruptNet(threadName);
	}

	/** Shows the progress dialog for the request named tag; backing out of it cancels that request. */
	public void showProgressDialog(String message, final String tag) {
		// Only one dialog exists at a time: a new one closes the old and replaces its tag, so the
		// earlier request's reply no longer closes anything.
		hideProgress();
		progressTag = tag;
		// The dialog's tag is the request's thread name, which is what lets its cancel listener
		// find the request in netThreads.
		progressDialog = LoadingDialog.showLoading(this, null, message, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelRequest(tag);
			}
		});
	}

	public void showProgress(String message, String tag) {
		showProgressDialog(message, tag);
	}

	public void showNetProgress(String message, String tag) {
		showProgressDialog(message, tag);
	}

	public void showProgressRes(int messageId, String tag) {
		showProgressDialog(getString(messageId), tag);
	}

	public void showLoading(String tag) {
		showProgressDialog(null, tag);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The tag is cleared even when no dialog was shown.
		progressTag = null;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String text) {
		showToast(text);
	}

	/** A reply with result 0. */
	public void uiSuccess(OFNetMessage msg) {
	}

	/** A reply with another result: shows its resultNote. */
	public void uiError(OFNetMessage msg) {
		// An empty or missing resultNote gives no toast.
		if (!TextUtils.isEmpty(msg.errors)) {
			showToast(msg.errors);
		}
	}

	/** No usable reply: shows the cause. */
	public void uiFailure(OFNetMessage msg) {
		// Unlike uiError, this toasts without an empty check.
		showToast(msg.errors);
	}

	/** Called after each of the three above. */
	public void uiFinish(OFNetMessage msg) {
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog, then cancels every pending thread so no reply reaches a destroyed
		// screen, and only then lets the framework finish.
		hideProgress();
		for (OFNetWorkThread thread : netThreads.values()) {
			thread.cancel();
		}
		netThreads.clear();
		super.onDestroy();
	}
}
