/*
 * Map of rescue points. onCreate reads a JSON result string and an optional SOS location from
 * intent extras, unpacks the string with ResultJsonHelp, and places markers with addRescuePoints.
 * The SOS spot uses marker key "0" and each rescue organisation uses "1", "2" and so on.
 * onMapLoaded centres on the SOS spot when there are no results, and otherwise fits the view to
 * all markers.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.ui.base.PoiInfo;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SosListMapActivity extends BasePoiMapActivity {

	/**
	 * Raw result text from the "results" extra; onMapLoaded branches on whether it is null.
	 */
	private String results;
	private SlidingPanel slidingPanel;
	private Bitmap markerBitmap;
	private String name;
	/**
	 * Coordinates are kept as strings and parsed with Double.valueOf only when both are non-empty
	 * according to CommonUtils.isEmpty.
	 */
	private String longitude;
	private String latitude;
	private String address;
	private String telephone;

	public void addRescuePoints(ResultJson rjson) {
		// Clearing first means a repeated call replaces the markers instead of adding to them.
		clearOverlay(markerOverlay);
		if (!CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longitude)) {
			markerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.poi_loca);
			MapMarker marker = MapMarker.createFromBitmap(markerBitmap,
					Double.valueOf(latitude), Double.valueOf(longitude));
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.telephone = telephone;
			info.address = address;
			marker.setUserData(info);
			markerOverlay.addMarker("0", marker);
		}
		try {
			// Any JSONException stops the loop. Markers added before the failing entry stay, and
			// showOverlay still runs.
			JSONArray jsonArray = rjson.detail.getJSONArray("resuceOrgList");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// 获取相应数据信息
				String orgName = jsonObject.getString("orgName");
				double lng = jsonObject.getDouble("longitude");
				double lat = jsonObject.getDouble("latitude");
				String orgAddr = jsonObject.getString("orgAddress");
				String tele = jsonObject.getString("phone");
				// Each entry must have a "desc" field, or getString throws, even though the value
				// is discarded.
				jsonObject.getString("desc");

				markerBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.poi_loca);
				MapMarker marker = MapMarker.createFromBitmap(markerBitmap,
						lat, lng);
				PoiInfo info = new PoiInfo();
				info.name = orgName;
				info.telephone = tele;
				info.address = orgAddr;
				marker.setUserData(info);
				// Keys start at "1", so the first organisation cannot collide with the SOS marker
				// "0".
				markerOverlay.addMarker(i + 1 + "", marker);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		showOverlay(markerOverlay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		// The map is initialised here before the zoom and location settings that follow.
		initMap();
		setZoomControlsVisible(false);
		setMyLocationVisible(true);
		setTitleRes(R.string.rescuepoint);
		// Hides controls from the shared poisearchmap layout that this screen does not use.
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		findView(R.id.btn_pickedme).setVisibility(View.INVISIBLE);
		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		slidingPanel.setVisibility(View.GONE);
		Intent intent = getIntent();
		results = intent.getStringExtra("results");
		name = intent.getStringExtra("sosname");
		longitude = intent.getStringExtra("soslongitude");
		latitude = intent.getStringExtra("soslatitude");
		address = intent.getStringExtra("sosaddress");
		telephone = intent.getStringExtra("sostele");
		ResultJson rjson = ResultJsonHelp.unpackResult(results);
		addRescuePoints(rjson);

	}

	@Override
	public void onMapLoaded() {
		// With no results, only the SOS spot exists to centre on. If its coordinates are also
		// empty, the camera is not moved.
		if (results == null) {
			if (!CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longitude)) {
				moveToLocation(Double.valueOf(latitude), Double.valueOf(longitude));
			}
		} else {
			zoomToFitRoute(markerOverlay);
		}
	}
}
