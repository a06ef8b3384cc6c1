/*
 * A map of public vehicles near what is on screen. Each time the camera settles, the vehicles
 * inside the visible bounds are fetched, and the markers are redrawn in the markers map, keyed by
 * vehicleId. Tapping a marker's info window copies that vehicle into a PackVehicleBean and opens
 * the order screen with it. The action bar button opens the same vehicles as a list around the
 * map's centre.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.PackVehicleBean;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;

public class CarForPublicAMapActivity extends BaseChatPoiMapActivity {

	@Override
	protected void setupMap() {
		super.setupMap();
		setLocateEnabled(true);
		// This map shows other vehicles, not the user's own, so the button that centres on the
		// user's car is hidden.
		findView(R.id.btn_positioncar).setVisibility(View.GONE);
	}

	@Override
	protected void setupMapListeners() {
		getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				// Runs only when a move ends, not on each frame of it, so one drag causes one
				// query.
				queryVehiclesInView();
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
		getMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				// The marker's object is the MapMarker built in uiSuccess, whose user data holds
				// the vehicle it was drawn for.
				MapMarker mapMarker = (MapMarker) marker.getObject();
				VehicleListBean.Vehicle vehicle  = (VehicleListBean.Vehicle) mapMarker.getUserData();
				Intent intent = new Intent(CarForPublicAMapActivity.this,PublicCarOrderActivity.class);
				// The vehicle is copied field by field into the bean that the order screen reads
				// from the "vehicleInfoBean" extra.
				PackVehicleBean packVehicleBean = new PackVehicleBean();
				packVehicleBean.latitude = vehicle.latitude;
				packVehicleBean.longitude = vehicle.longitude;
				packVehicleBean.charge = vehicle.charge;
				packVehicleBean.gpsTime = vehicle.gpsTime;
				packVehicleBean.height = vehicle.height;
				packVehicleBean.gpsValid = vehicle.gpsValid;
				packVehicleBean.curOil = vehicle.curOil;
				packVehicleBean.locateType = vehicle.direction;
				packVehicleBean.direction = vehicle.direction;
				packVehicleBean.objId = vehicle.objId;
				packVehicleBean.inputTime = vehicle.inputTime;
				packVehicleBean.mileage = vehicle.mileage;
				packVehicleBean.status = vehicle.status;
				packVehicleBean.positionNote = vehicle.positionNote;
				packVehicleBean.velocity = vehicle.velocity;
				packVehicleBean.vehicleId = vehicle.vehicleId;
				packVehicleBean.lpno = vehicle.lpno;
				packVehicleBean.fleetId = vehicle.fleetId;
				packVehicleBean.fleetName = vehicle.fleetName;
				packVehicleBean.driverId = vehicle.driverId;
				packVehicleBean.driverName = vehicle.driverName;
				packVehicleBean.brandName = vehicle.brandName;
				packVehicleBean.extPrice = vehicle.extPrice;
				packVehicleBean.intPrice = vehicle.intPrice;
				packVehicleBean.driveType = vehicle.driveType;
				packVehicleBean.postPrice = vehicle.postPrice;
				packVehicleBean.deposit = vehicle.deposit;
				packVehicleBean.ownerCompany = vehicle.ownerCompany;
				packVehicleBean.distance = vehicle.distance;
				packVehicleBean.customerAccName = vehicle.customerAccName;
				packVehicleBean.customerId = vehicle.customerId;
				
				
				intent.putExtra("vehicleInfoBean", packVehicleBean);
				startActivity(intent);
			}
		});
	}
	
	protected void queryVehiclesInView(){
		showLoading("findVehicleList");
		// The visible region is sent as its south-west and north-east corners, turned into
		// strings, asking for page 0.
		LatLngBounds bounds = getMap().getProjection().getVisibleRegion().latLngBounds;
		// A reply for an earlier view must not replace this one's markers.
		cancelNetThread("findVehicleList");
		netPost("findVehicleList", PackagePostData.findVehicleList(bounds.southwest.latitude+"", bounds.southwest.longitude+"", bounds.northeast.latitude+"", bounds.northeast.longitude+"", 0), VehicleListBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_carnet);
	}

	@Override
	protected void setupActionBar() {
		resetActionBar();
		setTitleRes(R.string.menu_publiccar);
		setRightButton(R.string.public_car_list, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is around the map's centre, handed as the string extras it reads.
				CameraPosition camera = getMap().getCameraPosition();
				startActivity(new Intent(CarForPublicAMapActivity.this,CarForPublicListActivity.class).putExtra("latitude", camera.target.latitude + "")
						.putExtra("longitude", camera.target.longitude + ""));
			}
		});
	}
	
	/**
	 * The View parameter fits the signature of a layout onClick handler.
	 */
	public void openVehicleSearch(View v){
		startActivity(new Intent(this, VehicleSearchActivity.class));
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		super.uiSuccess(result);
		String callbackType = result.threadName;
		if ("findVehicleList".equals(callbackType)) {
			VehicleListBean rb = (VehicleListBean) result.responsebean;
			// Old markers go first, so vehicles that left the view disappear. Keying by vehicleId
			// means a duplicate id keeps only its last marker.
			clearMarkers(markers);
			for (VehicleListBean.Vehicle vehicle : rb.detail.vehicleList) {
				MapMarker mapMarker = MapMarker.createFromBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.cxz_common_map_car), vehicle.latitude, vehicle.longitude);
				mapMarker.setUserData(vehicle);
				markers.put(vehicle.vehicleId, mapMarker);
			}
			showMarkers(markers);
		}
	}

}
