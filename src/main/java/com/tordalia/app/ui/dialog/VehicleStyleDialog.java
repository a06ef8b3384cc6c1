/*
 * A dialog listing the styles of one vehicle series, which starts loading them as soon as it is
 * constructed. The constructor sets up the list with a loading footer, the adapter and a click
 * listener, then posts the request; VehicleStyleHandler fills styles and removes the footer. The
 * request starts before setOnStyleSelectListener can be called, so a listener is needed only by
 * the time a row is tapped.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleStyleBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

public class VehicleStyleDialog extends Dialog {

	Context context;
	String seriesId;
	String authId;
	String vspId;
	VehicleStyleListener listener;
	TextView titleView;
	ListView listView;
	VehicleStyleAdapter adapter;
	MyFootView footView;

	ArrayList<VehicleStyle> styles = new ArrayList<VehicleStyle>();

	public VehicleStyleDialog(Context context, String seriesId, String vspId,
			String authId) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;
		this.seriesId = seriesId;
		this.vspId = vspId;
		this.authId = authId;

		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);

		titleView = (TextView) findViewById(R.id.dialogtitle);
		titleView.setText("请选择车款");
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(context);
		// Added before setAdapter, as older Android versions require, and not selectable.
		listView.addFooterView(footView, null, false);

		adapter = new VehicleStyleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VehicleStyleClickListener(this));

		loadStyles();
	}

	private void loadStyles() {
		String vspId;
		String authId;
		// Without both IDs given, fall back to the application's IDs
		if (TextUtils.isEmpty(this.vspId) || TextUtils.isEmpty(this.authId)) {
			// Either ID given alone is ignored: vspId "A" with an empty authId still sends both
			// IDs from application info, each taken from auth info first and from the defaults
			// when auth info is absent or its value is empty.
			vspId = "";
			if (MyApplication.getAuthInfo() == null) {
				vspId = MyApplication.getDefaultInfo().defaultVspId;
			} else {
				vspId = MyApplication.getAuthInfo().vspId;
			}
			if ("".equals(vspId)) {
				vspId = MyApplication.getDefaultInfo().defaultVspId;
			}

			authId = "";
			if (MyApplication.getAuthInfo() != null) {
				authId = MyApplication.getAuthInfo().authId;
			} else {
				authId = MyApplication.getDefaultInfo().defaultAuthId;
			}
			if ("".equals(authId)) {
				authId = MyApplication.getDefaultInfo().defaultAuthId;
			}

		} else {
			vspId = this.vspId;
			authId = this.authId;
		}
		// seriesId is sent as given, with no emptiness check.
		String postData = PackagePostData.vehicleStyleInfoV3(seriesId, vspId,
				authId);

		ThreadGroup threadGroup = new ThreadGroup(getClass().getName());
		OFNetHandler mHandler = new VehicleStyleHandler(this);
		OFNetWorkThread mNetWorkThread = new OFNetWorkThread(threadGroup,
				"vehicleProductInfoV2", mHandler);
		mNetWorkThread.post(MyApplication.serverUrl, VehicleStyleBean.class,
				postData, null);
	}

	public void setOnStyleSelectListener(VehicleStyleListener listener) {
		this.listener = listener;
	}
}
