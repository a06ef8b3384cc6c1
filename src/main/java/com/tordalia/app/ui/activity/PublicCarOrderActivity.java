/*
 * Shows a single public vehicle's details, all read once in onCreate from the launching intent;
 * nothing is fetched or refreshed later.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.PackVehicleBean;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * One public vehicle, handed in as the "vehicleInfoBean" extra: its plate and what the vehicle list
 * tells of it. With "latitude"/"longitude" extras (the point picked in AddressPickActivity) it also
 * shows the car's distance from that point.
 */
public class PublicCarOrderActivity extends BaseActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_car_order);
		setTitleRes(R.string.public_car_order_title);
		// The launching intent must carry this extra; every field read below assumes a non-null
		// bean.
		PackVehicleBean vehicle = (PackVehicleBean) getIntent().getSerializableExtra("vehicleInfoBean");
		((TextView) findViewById(R.id.txt_lpno)).setText(vehicle.lpno);
		((TextView) findViewById(R.id.txt_detail)).setText(getString(R.string.public_car_order_fields, vehicle.brandName, vehicle.ownerCompany,
				vehicle.driverName, vehicle.driveType, vehicle.positionNote, vehicle.velocity, vehicle.mileage, vehicle.extPrice, vehicle.intPrice,
				vehicle.postPrice, vehicle.deposit));
		// Only latitude is tested; if longitude is missing it reads as 0.
		if (getIntent().hasExtra("latitude")) {
			LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
			// calculateLineDistance returns metres, and the division passes kilometres to the
			// format string, so 2350 metres passes 2.35.
			float metres = AMapUtils.calculateLineDistance(point, new LatLng(vehicle.latitude, vehicle.longitude));
			((TextView) findViewById(R.id.txt_distance)).setText(getString(R.string.public_car_pick_distance, metres / 1000));
		}
	}
}
