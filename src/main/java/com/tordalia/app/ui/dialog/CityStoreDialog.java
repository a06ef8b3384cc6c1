/*
 * Presents stores grouped under city headers and fetches them from the server when shown with an
 * empty list. The constructor wires the sticky list, its adapter and a click listener to the
 * shared stores list; show starts a request whose CityStoreHandler fills that list and refreshes
 * the adapter. Selection goes to the listener set with setOnStoreSelectListener.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.util.ArrayList;

public class CityStoreDialog extends Dialog {

	StickyListHeadersListView stickyListView;
	TextView titleView;
	CityStoreAdapter adapter;
	ProgressBar progressBar;

	CityStoreSelectListener listener;

	Context context;
	String cityId;

	ArrayList<CityStoreItem> stores = new ArrayList<CityStoreItem>();

	public CityStoreDialog(Context context, String cityId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.cityId = cityId;

		setContentView(R.layout.dialog_citystorelist);
		setCanceledOnTouchOutside(true);

		titleView = (TextView) findViewById(R.id.dialogtitle);
		titleView.setText(R.string.p_select4s);
		stickyListView = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progressbar);

		adapter = new CityStoreAdapter(this);
		stickyListView.setAdapter(adapter);
		stickyListView.setOnItemClickListener(new CityStoreClickListener(this));
	}

	/**
	 * The progress bar stays visible until CityStoreHandler hides it on either outcome.
	 */
	private void loadCityStores() {
		progressBar.setVisibility(View.VISIBLE);

		ThreadGroup threadGroup = new ThreadGroup(getClass().getName());
		OFNetHandler mHandler = new CityStoreHandler(this);
		OFNetWorkThread mNetWorkThread = new OFNetWorkThread(threadGroup, "getCityStore", mHandler);

		// Uses the logged-in vspId, or the default one when there is no auth info or its vspId is
		// empty; auth info whose vspId is empty still yields the default.
		String vspId = "";
		if (MyApplication.getAuthInfo() == null) {
			vspId = MyApplication.getDefaultInfo().defaultVspId;
		} else {
			vspId = MyApplication.getAuthInfo().vspId;
		}
		if ("".equals(vspId)) {
			vspId = MyApplication.getDefaultInfo().defaultVspId;
		}

		// authId follows the same rule: the auth value first, the default when auth info is absent
		// or its value is empty.
		String authId = "";
		if (MyApplication.getAuthInfo() != null) {
			authId = MyApplication.getAuthInfo().authId;
		} else {
			authId = MyApplication.getDefaultInfo().defaultAuthId;
		}
		if ("".equals(authId)) {
			authId = MyApplication.getDefaultInfo().defaultAuthId;
		}

		String postData = PackagePostData.cmsGetCityStore(vspId, authId);

		mNetWorkThread.post(MyApplication.serverUrl, GetCityStoreListBean.class, postData, null);
	}

	public void setOnStoreSelectListener(CityStoreSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// Fetches only while the list is empty, so stores loaded once are reused on later shows; a
		// reply with no stores leaves the list empty and triggers a new fetch on the next show.
		if (stores.size() <= 0) {
			loadCityStores();
		}
		super.show();
	}
}
