/*
 * Shows one traffic-violation location as a marker on the map. onCreate hides the pick and
 * position buttons and the sliding panel, and decodes the marker icon. onResume reads the plate,
 * place text and coordinates from the intent, adds the marker and moves the map. Tapping the
 * marker shows the place text in a custom popup.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

public class PeccPositionMapActivity extends BasePoiMapActivity {
	private SlidingPanel slidingPanel;
	private Bitmap locationIcon;

	@Override
	protected void showMarkerInfo(MapMarker clickedMarker) {
		((TextView) popupView.findViewById(R.id.poup_where)).setText((String) clickedMarker.getUserData());
	}

	@Override
	protected View createPopupView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.poup_pecc_vehicle, null);// 自定义一个弹出气泡
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		findView(R.id.btn_pickedme).setVisibility(View.INVISIBLE);
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		slidingPanel.setVisibility(View.GONE);
		locationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.poi_loca);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent data = getIntent();
		String mBrandId = data.getStringExtra("mBrandId");
		String where = data.getStringExtra("where");
		String strLongitude = data.getStringExtra("longitude");
		String strLatitude = data.getStringExtra("latitude");
		setTitleText(mBrandId);
		// Both coordinate extras must be present and numeric, since Double.valueOf throws on null
		// or unparsable text.
		double lon = Double.valueOf(strLongitude).doubleValue();
		double lat = Double.valueOf(strLatitude).doubleValue();
		MapMarker marker = MapMarker.createFromBitmap(locationIcon, lat, lon);
		marker.setUserData(where);
		markerOverlay.addMarker("0", marker);
		refreshOverlay(markerOverlay);
		// The test is on the raw text, so only exactly "0" means no position and falls back to the
		// user's own location; "0.0" would move to that point.
		if (strLongitude.equals("0")) {
			showMyLocation();
		} else {
			moveToLocation(lat, lon);
		}
	}
}
