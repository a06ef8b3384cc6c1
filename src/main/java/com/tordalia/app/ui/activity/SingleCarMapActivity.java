/*
 * Map screen for one vehicle, read from the MyApplication cache under "show_car". The
 * "vehicleflag" extra decides whether the history button is visible. onCreate rejects a vehicle
 * without a usable position before calling the base class. After the map has loaded, it centres on
 * the vehicle at the default zoom and adds one car marker, rotated to the vehicle's direction and
 * keyed by vehicleId.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;

public class SingleCarMapActivity extends BaseChatPoiMapActivity {

	/**
	 * Flag values read from the "vehicleflag" intent extra; FLAG_NORMAL is also the default.
	 */
	public static int FLAG_NORMAL = 0;
	public static int FLAG_HISTORY = 1;

	private View navigationButton;
	private View carHistoryButton;

	private TextView plateNoText;
	private TextView speedText;
	private TextView timeText;

	/**
	 * Assigned in onCreate before super.onCreate runs, so it is already set during base-class
	 * setup.
	 */
	VehicleListBean.Vehicle vehicle;
	
	
	private int flag = FLAG_NORMAL;

	/**
	 * Fills the info bar from the cached vehicle and hides the time field.
	 */
	private void showCarInfo() {
		plateNoText.setText(vehicle.licensePlateNo);
		speedText.setText(vehicle.ownerName);
		timeText.setVisibility(View.GONE);
		findView(R.id.btn_positioncar).setOnClickListener(new SingleCarPositionClickListener(this));
	}

	private void addCarMarker() {
		// The marker uses a fixed car drawable and the vehicle's latitude and longitude.
		MapMarker carmarker = MapMarker.createFromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.cxz_common_map_car), vehicle.latitude,
				vehicle.longitude);
		carmarker.setUserData(vehicle);
		carmarker.setRotation(vehicle.direction);
		// Keying by vehicleId means adding the same vehicle again uses the same key.
		markerOverlay.addMarker(vehicle.vehicleId, carmarker);
		showOverlay(markerOverlay);
	}

	@Override
	protected void initMap() {
		super.initMap();
		setZoomControlsVisible(false);
		// Clears the map's marker click listener.
		getMap().setOnMarkerClickListener(null);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText(vehicle.licensePlateNo);
		navigationButton = findView(R.id.btn_navigation);
		navigationButton.setOnClickListener(new SingleCarNaviDialogClickListener(SingleCarMapActivity.this));
		carHistoryButton = findView(R.id.btn_carhistory);
		// Hidden only for FLAG_NORMAL; any other value, for example FLAG_HISTORY (1), shows the
		// button. The click listener is attached in both cases.
		if(flag == FLAG_NORMAL){
			carHistoryButton.setVisibility(View.GONE);
		}else{
			carHistoryButton.setVisibility(View.VISIBLE);
		}
		carHistoryButton.setOnClickListener(new SingleCarHistoryClickListener(this));
		plateNoText = (TextView) findView(R.id.txt_carlpno);
		speedText = (TextView) findView(R.id.txt_speed);
		timeText = (TextView) findView(R.id.txt_time);
		findViewById(R.id.infoBar).setOnTouchListener(new SingleCarMapTouchListener(SingleCarMapActivity.this));
		showCarInfo();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Without the extra, the flag falls back to FLAG_NORMAL.
		flag = intent.getIntExtra("vehicleflag", FLAG_NORMAL);
		vehicle = (VehicleListBean.Vehicle) MyApplication.getCache("show_car");
		// A latitude or longitude below 0.1 counts as no position. For example, 0.0 from a vehicle
		// that has never been located triggers the toast and finish().
		if(vehicle.latitude <0.1 || vehicle.longitude < 0.1){
			Toast.makeText(this, R.string.vehicle_position_none, Toast.LENGTH_SHORT).show();
			finish();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_single_car);
	}

	@Override
	public void onMapLoaded() {
		// The map is centred first, and then the marker is added.
		moveToLocation(vehicle.latitude, vehicle.longitude, MyApplication.defaultZoom);
		addCarMarker();
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		
	}

}
