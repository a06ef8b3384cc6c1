/*
 * Shows a single point of interest on the map, described by intent extras, with its info window
 * open. onCreate reads the extras, turns missing coordinates into 0, adds a navigation button
 * unless the type equals the rescue-point label, and hands the rest to showPoiMarker. Nothing is
 * drawn when the "poi_id" extra is missing or empty.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.ui.base.PoiInfo;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

public class PoiSearchResultMapActivity extends BasePoiMapActivity {

	/**
	 * Decoded once in onCreate and reused for the marker.
	 */
	private Bitmap markerIcon;

	private SlidingPanel slidingPanel;
	String longitudeString;
	String latitudeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setFollowLocation(false);
		setZoomControlsVisible(true);
		uiSettings.setMyLocationButtonEnabled(false);
		Button positionButton = (Button) findView(R.id.positionRoleBtn);
		Button modifyButton = (Button) findView(R.id.btn_pickedme);
		modifyButton.setVisibility(View.INVISIBLE);
		positionButton.setOnClickListener(new PoiSearchResultMapClickListener(this));

		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		// The category side panel is hidden on this screen.
		slidingPanel.setVisibility(View.GONE);
		markerIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.poi_loca);

		Intent intent = getIntent();
		String poiId = intent.getStringExtra("poi_id");
		if (poiId != null && !poiId.equals("")) {
			String poiName = intent.getStringExtra("poi_name"); // 名称
			String poiAddress = intent.getStringExtra("poi_address"); // 地址
			String poiTele = intent.getStringExtra("poi_tele"); // 电话
			String poiDesc = intent.getStringExtra("poi_desc"); // 内容描述
			String poiType = intent.getStringExtra("poi_type"); // POI点类型
			String poiContracter = intent.getStringExtra("poi_contracter");
			longitudeString = intent.getStringExtra("longitudeString");
			latitudeString = intent.getStringExtra("latitudeString");
			setTitleText(poiType);

			// Empty or absent coordinates become "0", so showPoiMarker parses "0" and the point is
			// drawn at 0,0.
			if (CommonUtils.isEmpty(longitudeString) || CommonUtils.isEmpty(latitudeString)) {
				longitudeString = "0";
				latitudeString = "0";
			}

			if (!getText(R.string.rescuepoint).equals(poiType)) {
				setRightButton(R.string.navigation, new PoiSearchResultMapLocateListener(this));
			}
			showPoiMarker(poiId, poiName, poiAddress, poiTele, poiDesc, poiContracter);
		}
	}

	/**
	 * Clears the overlay, draws one marker with name, address, telephone and contracter as its
	 * PoiInfo, centres the camera on it and opens its info window. The coordinates come from the
	 * two fields, not from the arguments, so they must be set before the call; a non-numeric value
	 * makes Double.valueOf throw.
	 */
	public synchronized void showPoiMarker(String poiMarkerId, String poiName, String poiAddress, String poiTele, String poiDesc, String poiContracter) {
		clearOverlay(markerOverlay);

		double longitude = Double.valueOf(longitudeString);
		double latitude = Double.valueOf(latitudeString);

		PoiInfo userData = new PoiInfo();
		userData.name = poiName;
		userData.address = poiAddress;
		userData.telephone = poiTele;
		userData.contracter = poiContracter;
		MapMarker mapMarker = MapMarker.createFromBitmap(markerIcon, latitude, longitude);
		mapMarker.setUserData(userData);
		markerOverlay.addMarker(poiMarkerId, mapMarker);

		showOverlay(markerOverlay);

		moveToLocation(latitude, longitude);
		showInfoWindow(mapMarker);
	}

	/**
	 * Empty, so a tap on the map does nothing on this screen.
	 */
	@Override
	public void onMapClick(LatLng point) {
	}

}
