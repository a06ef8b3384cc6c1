/*
 * point holds the chosen spot and addressInput its address; showPoint redraws a single marker for
 * the spot, and onClick checks both before returning them. Device fixes fill in the point only
 * while none is set, so once a fix or a tap has placed it, later fixes leave it alone.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.ui.base.BasePoiMapActivity;

/**
 * Picks a point for the caller (started for a result): it starts at the device location with its
 * address; a tap on the map moves the point there and asks for that place's address. OK hands back
 * the "bundle" extra {mAddress, latitude, longitude}.
 */
public class MyLocationMapActivity extends BasePoiMapActivity implements View.OnClickListener {

	private EditText addressInput;
	private LatLng point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_location_map);
		initMap();
		setFollowLocation(true);
		setTitleText(getString(R.string.pick_location));
		addressInput = (EditText) findViewById(R.id.my_location_address);
		findViewById(R.id.my_location_ok).setOnClickListener(this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		super.onLocationChanged(location);
		// After the first fix, or after any map tap, later fixes no longer move the point or
		// overwrite the address.
		if (point == null) {
			addressInput.setText(location.getAddress());
			showPoint(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		super.onMapClick(latLng);
		// The previous address no longer fits the new point, so it is cleared, and OK refuses to
		// return while the field stays empty.
		addressInput.setText("");
		showPoint(latLng);
	}

	private void showPoint(LatLng latLng) {
		point = latLng;
		// Clearing first keeps exactly one marker on the map; every point uses the key "0".
		clearOverlay(markerOverlay);
		markerOverlay.putMarker("0", MapMarker.createFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.poi_loca), latLng.latitude, latLng.longitude));
		showOverlay(markerOverlay);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so an address made only of spaces counts as empty.
		String address = addressInput.getText().toString().trim();
		if (point == null) {
			Toast.makeText(this, R.string.nolocation, Toast.LENGTH_SHORT).show();
		} else if (address.length() == 0) {
			Toast.makeText(this, R.string.pick_location_address, Toast.LENGTH_SHORT).show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("mAddress", address);
			bundle.putDouble("latitude", point.latitude);
			bundle.putDouble("longitude", point.longitude);
			setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
			finish();
		}
	}
}
