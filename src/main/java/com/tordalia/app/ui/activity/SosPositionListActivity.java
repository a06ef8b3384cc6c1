/*
 * onCreate sends two requests without waiting: the rescue desk detail under a progress indicator,
 * and the organisation list through refreshList. uiSuccess tells the replies apart by threadName,
 * so they may arrive in any order. A missing current car sends null ids and takes the department
 * from the user prefs. The call and navigate listeners are attached only once the detail has
 * arrived. A successful reportRescue opens the tracking map.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PoiSearchAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BaseActivtiy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rescue: the rescue desk of the car's 4S store (vehicleRescueDetail) with call, navigate and map
 * buttons, and below it the store's rescue organisations (resuceOrgList). Calling with a bound car
 * first reports the rescue (reportRescue), then the rescue vehicle is followed on SosTrackMapActivity.
 */
public class SosPositionListActivity extends BaseActivtiy {

	/**
	 * The current car when the screen opened; it may be null, and then null ids go to the
	 * requests.
	 */
	CarInfo carInfo;
	/** The car whose device reports its position; a call on an organisation refreshes the list for it. */
	CarInfo binder;
	TextView nameText, addressText, phoneText;
	String sosLongitude, sosLatitude;
	/** The raw resuceOrgList reply, handed to the map. */
	String results;
	private PoiSearchAdapter orgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_position);
		setTitleRes(R.string.rescuepoint);
		carInfo = MyApplication.getCurrentCar();
		binder = carInfo;
		nameText = (TextView) findViewById(R.id.sos_name);
		addressText = (TextView) findViewById(R.id.sos_address);
		phoneText = (TextView) findViewById(R.id.sos_phone);
		findViewById(R.id.sos_map).setOnClickListener(new SosPositionMapClickListener(this));
		orgAdapter = new PoiSearchAdapter(this);
		orgAdapter.setActionListener(new SosPositionBindListener(this));
		((ListView) findViewById(R.id.sos_org_list)).setAdapter(orgAdapter);
		showProgress("", "vehicleRescueDetail");
		netPost("vehicleRescueDetail", PackagePostData.vehicleRescueDetail(carInfo == null ? null : carInfo.objId), SosPositionBean.class);
		// Both requests are in flight at once; neither reply depends on the other.
		refreshList();
	}

	void refreshList() {
		// With no car the department comes from the user prefs; otherwise it is the car's authId.
		String deptId = carInfo == null ? MyApplication.getUserPrefs().deptId : carInfo.authId;
		netPost("resuceOrgList", PackagePostData.resuceOrgList(carInfo == null ? null : carInfo.objId, deptId), null);
	}

	void reportPosition() {
		// Dereferences carInfo, so it needs a current car.
		netPost("reportRescue", PackagePostData.reportRescue(carInfo.objId), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Base handling runs first for every reply.
		super.uiSuccess(msg);
		if ("vehicleRescueDetail".equals(msg.threadName)) {
			SosPositionBean bean = (SosPositionBean) msg.responsebean;
			nameText.setText(bean.detail.deptName);
			addressText.setText(bean.detail.address);
			phoneText.setText(bean.detail.rescuePhone);
			// Coordinates are kept as the strings received.
			sosLatitude = bean.detail.latitude;
			sosLongitude = bean.detail.longitude;
			// Until this reply arrives the call and navigate buttons get no listener from this
			// screen; each new listener holds the bean it came with.
			findViewById(R.id.sos_call).setOnClickListener(new SosCallClickListener(this, bean));
			findViewById(R.id.sos_navigate).setOnClickListener(new SosNavigateClickListener(this, bean));
		} else if ("resuceOrgList".equals(msg.threadName)) {
			// Stored before parsing, so the raw reply is kept even when parsing fails.
			results = msg.results;
			// Cleared first, so each reply replaces the rows instead of adding to them.
			orgAdapter.getPoiList().clear();
			try {
				JSONArray orgs = ResultJsonHelp.unpackResult(results).detail.getJSONArray("resuceOrgList");
				for (int i = 0; i < orgs.length(); i++) {
					JSONObject org = orgs.getJSONObject(i);
					// Longitude is passed before latitude; every org field is read with getString,
					// so a missing key throws.
					orgAdapter.getPoiList().add(new PoiInfo(org.getString("orgId"), org.getString("orgName"), org.getString("longitude"), org.getString("latitude"),
							getString(R.string.rescuepoint), org.getString("phone"), org.getString("orgAddress"), org.getString("desc"), org.getString("distance"), "", ""));
				}
			} catch (Exception e) {
				// A missing key or bad entry stops the loop; rows added before it stay, and the
				// list is still refreshed below.
				e.printStackTrace();
			}
			orgAdapter.notifyDataSetChanged();
		} else if ("reportRescue".equals(msg.threadName)) {
			// This screen stays underneath the tracking screen.
			startActivity(new Intent(this, SosTrackMapActivity.class));
		}
	}
}
