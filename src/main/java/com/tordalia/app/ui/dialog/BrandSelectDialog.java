/*
 * The constructor builds the list with a loading footer. show posts "vehicleBrandInfoV3" with ids
 * resolved by vspIdOr and authIdOr; its reply goes to BrandListHandler, and row taps go to
 * BrandItemClickListener. Whether brands is empty decides fetching: while it stays empty, each
 * show posts again, so an empty or failed result is retried the next time the dialog opens.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

/**
 * Lists the brands of a service provider (vspId) and store (authId), loaded the first time it is
 * shown; with includeAll an "all" entry with an empty id comes first.
 */
public class BrandSelectDialog extends Dialog {

	Context context;
	String vspId;
	String authId;
	boolean includeAll;
	BrandSelectListener listener;
	ListView listView;
	MyFootView footView;
	BrandAdapter adapter;

	ArrayList<BrandBean.Brand> brands = new ArrayList<BrandBean.Brand>();

	public BrandSelectDialog(Context context, String vspId, String authId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.vspId = vspId;
		this.authId = authId;

		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);
		((TextView) findViewById(R.id.dialogtitle)).setText(R.string.selectCarBrand);
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(context);
		// The footer is not selectable, so taps on it reach no listener.
		listView.addFooterView(footView, null, false);
		adapter = new BrandAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BrandItemClickListener(this));
	}

	/** An empty vspId falls back to the signed-in store's, and without one to the default. */
	static String vspIdOr(String vspId) {
		if (!TextUtils.isEmpty(vspId)) {
			return vspId;
		}
		// A null authInfo, or an empty vspId in it, falls through to the default.
		if (MyApplication.getAuthInfo() != null && !TextUtils.isEmpty(MyApplication.getAuthInfo().vspId)) {
			return MyApplication.getAuthInfo().vspId;
		}
		// For example, vspIdOr("") with no signed-in authInfo returns defaultVspId.
		return MyApplication.getDefaultInfo().defaultVspId;
	}

	/** The same fallback for authId. */
	static String authIdOr(String authId) {
		if (!TextUtils.isEmpty(authId)) {
			return authId;
		}
		if (MyApplication.getAuthInfo() != null && !TextUtils.isEmpty(MyApplication.getAuthInfo().authId)) {
			return MyApplication.getAuthInfo().authId;
		}
		return MyApplication.getDefaultInfo().defaultAuthId;
	}

	public void setListener(BrandSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// Once brands holds items, reopening shows the list without a new request.
		if (brands.isEmpty()) {
			footView.showLoading();
			// The thread belongs to no activity's netThreads, so closing the dialog or its screen
			// does not cancel it.
			new OFNetWorkThread(new ThreadGroup(getClass().getName()), "vehicleBrandInfoV3", new BrandListHandler(this)).post(
					MyApplication.serverUrl, BrandBean.class, PackagePostData.vehicleBrandInfoV3(vspIdOr(vspId), authIdOr(authId)), null);
		}
		super.show();
	}
}
