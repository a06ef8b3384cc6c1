/*
 * Reads the car and its point from the intent, marks the car once the map has loaded and moves the
 * camera onto it. Each finished camera move stores the map centre as the picked point and rewrites
 * the address line with its latitude and longitude. OK converts the car into a PackVehicleBean and
 * passes it, with the picked point, to PublicCarOrderActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.google.gson.Gson;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PackVehicleBean;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;

/**
 * Picks the point to take a public car at: the map opens on the car ("latitude", "longitude",
 * "vehicleId" and "vehicleBean" extras), the map's centre is the picked point, and OK opens the car's
 * order screen with that point.
 */
public class AddressPickActivity extends BaseChatPoiMapActivity {

	VehicleListBean.Vehicle vehicle;
	LatLng carPoint;
	LatLng pickedPoint;
	TextView addressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled before super.onCreate, so the overridden hooks find these fields set whenever the
		// base class calls them.
		vehicle = (VehicleListBean.Vehicle) getIntent().getSerializableExtra("vehicleBean");
		// Missing extras default to 0, giving the point (0, 0).
		carPoint = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		// Until the camera first settles, the picked point is the car's own position.
		pickedPoint = carPoint;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_pick);
	}

	@Override
	protected void setupActionBar() {
		resetActionBar();
		// Uses lpno when present, otherwise licensePlateNo.
		setTitleText(vehicle.lpno != null ? vehicle.lpno : vehicle.licensePlateNo);
	}

	@Override
	protected void initViews() {
		super.initViews();
		addressText = findView(R.id.txt_address);
		showPickedPoint();
		findView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressPickActivity.this, PublicCarOrderActivity.class);
				// The Gson round trip copies the fields whose JSON names match from Vehicle into a
				// new PackVehicleBean; fields found on only one side are dropped or left at their
				// defaults.
				intent.putExtra("vehicleInfoBean", new Gson().fromJson(new Gson().toJson(vehicle), PackVehicleBean.class));
				intent.putExtra("latitude", pickedPoint.latitude);
				intent.putExtra("longitude", pickedPoint.longitude);
				startActivity(intent);
			}
		});
	}

	/** The map stays on the car, not on the user's location. */
	@Override
	protected void initData() {
		setMyLocationVisible(true);
	}

	@Override
	protected void setupMapListeners() {
		super.setupMapListeners();
		getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				// Only the finish callback updates, so the point and the text change once a drag
				// or zoom settles, not on every frame.
				pickedPoint = position.target;
				showPickedPoint();
			}

			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
	}

	private void showPickedPoint() {
		addressText.setText(getString(R.string.public_car_pick_point, pickedPoint.latitude, pickedPoint.longitude));
	}

	@Override
	public void onMapLoaded() {
		MapMarker carMarker = MapMarker.createFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car), carPoint.latitude,
				carPoint.longitude);
		carMarker.setUserData(vehicle);
		// Keyed by the vehicleId extra in the inherited markers map, which showMarkers then draws.
		markers.put(getIntent().getStringExtra("vehicleId"), carMarker);
		showMarkers(markers);
		moveToLocation(carPoint.latitude, carPoint.longitude, MyApplication.defaultZoom);
	}
}
