/*
 * Shows points of interest on a map in one of two modes, chosen in onCreate by whether the
 * launching intent carries a non-empty "results" string. With results, it draws one marker per
 * entry of the reply's POIArray and offers a list button. Without results, it shows the current
 * car or follows the device location, and fills a category grid from a "carrierPoiTypeList"
 * request; searchNearby then sends a distance search for a chosen type. Both replies come back
 * through uiSuccess, which tells them apart by thread name. The results string and coordinates are
 * kept in fields so openPoiList can pass them on to the list screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PoiGridAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.POIGridViewBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.ui.base.PoiInfo;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingAnimation;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingDirection;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearchMapActivity extends BasePoiMapActivity {

	private SlidingPanel slidingPanel;

	CarInfo carInfo;
	Button positionButton;
	/**
	 * Chooses the origin for searchNearby: false uses the car's reported position, true the device
	 * location.
	 */
	boolean useCurrentLocation = false;
	private PoiGridAdapter gridAdapter;

	/**
	 * Raw reply of the latest distance search, passed on unchanged to the list screen.
	 */
	private String results;
	private String longitudeString;
	private String latitudeString;
	String title;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setZoomControlsVisible(true);
		this.getMap().setMyLocationEnabled(true);
		uiSettings.setMyLocationButtonEnabled(false);
		carInfo = MyApplication.getCurrentCar();
		positionButton = (Button) findViewById(R.id.positionRoleBtn);
		positionButton.setOnClickListener(new PoiSearchMapLocationToggleListener(this));
		findView(R.id.btn_pickedme).setVisibility(View.INVISIBLE);

		GridView gridView = (GridView) findViewById(R.id.myGrid);
		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		slidingPanel.setSlidingAnimation(new SlidingAnimation(SlidingDirection.OUT));

		Intent intent = getIntent();
		results = intent.getStringExtra("results");
		// In results mode the side menu is locked and the markers come from the passed reply, so
		// no request is made here.
		if (results != null && !results.equals("")) { // 更新图标
			title = intent.getStringExtra("title");
			longitudeString = intent.getStringExtra("longitudeString");
			latitudeString = intent.getStringExtra("latitudeString");
			type = intent.getStringExtra("type");
			setTitleText(title);
			setRightButton(R.string.list, new PoiSearchMapClickListener(this));
			slidingPanel.setSlidingEnabled(false, false); // 禁用侧面菜单
			ResultJson result = ResultJsonHelp.unpackResult(results);
			addPoiMarkers(result);

		} else {
			if (carInfo != null) {
				// A car at exactly 0,0 has no usable fix, so the map follows the device location
				// instead of drawing the car.
				if (carInfo.latitude == 0 && carInfo.longitude == 0) {
					setFollowLocation(true);
					startLocate();
				} else {
					showCarMarker();
				}
			}
			setHeaderTitle(R.string.main_poi);
			slidingPanel.setSlidingEnabled(true, false); // 启用侧面菜单
			gridAdapter = new PoiGridAdapter(this);
			gridView.setAdapter(gridAdapter);
			OnItemClickListener itemClickListener = new PoiSearchMapItemClickListener(this);
			gridView.setOnItemClickListener(itemClickListener);
			loadPoiTypes();
		}
	}

	@Override
	public void onMapLoaded() {
		// Fits the camera to whatever markers were added before the map finished loading.
		zoomToFitRoute(markerOverlay);
	}

	final void showCarMarker() {
		clearOverlay(markerOverlay);
		// Any non-zero onlineStatus counts as online and picks the normal car icon; zero picks the
		// disabled one.
		boolean state = carInfo.onlineStatus != 0;
		Bitmap carBitmap = BitmapFactory.decodeResource(this.getResources(), state ? R.drawable.cxz_common_map_car : R.drawable.cxz_common_map_car_disable);
		MapMarker carMarker = MapMarker.createFromBitmap(carBitmap, carInfo.latitude, carInfo.longitude);
		carMarker.setRotation(carInfo.direction);
		// Keyed by the car's objId; the clear above leaves this as the only marker.
		markerOverlay.addMarker(carInfo.objId, carMarker);
		showOverlay(markerOverlay);
		// The camera moves only when both coordinates are non-zero; a marker with one zero
		// coordinate is drawn without centring.
		if (Double.compare(carInfo.latitude, 0.0) != 0 && Double.compare(carInfo.longitude, 0.0) != 0) {
			moveToLocation(carInfo.latitude, carInfo.longitude, MyApplication.defaultZoom);
		}
	}

	/**
	 * Sends a "POISearchDistance" request for the given type around a chosen point, with progress
	 * shown under the same name; the reply is handled in uiSuccess. With useCurrentLocation off,
	 * the car's position is used, falling back to the device location when the car is at 0,0; with
	 * it on, only the device location is used. A missing car or device location shows a toast,
	 * except that a car at 0,0 with no device fix returns silently.
	 */
	void searchNearby(String type) {
		if (!useCurrentLocation) {
			if (carInfo != null) {
				longitudeString = Double.toString(carInfo.longitude);
				latitudeString = Double.toString(carInfo.latitude);
				// Double.toString gives "0.0" for zero, so this string test matches a car at
				// exactly 0,0.
				if (longitudeString.equals("0.0") && latitudeString.equals("0.0")) {
					if (getMyLocation() == null) {
						return;
					} else {
						longitudeString = Double.toString(getMyLocation().longitude);
						latitudeString = Double.toString(getMyLocation().latitude);
					}
				}
				showProgress("", "POISearchDistance");
				String distance = "0";
				netPost("POISearchDistance", PackagePostData.POISearchDistance(longitudeString, latitudeString, type, distance), null);
			} else {
				Toast.makeText(this, R.string.nolocation, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (getMyLocation() != null) {
				longitudeString = Double.toString(getMyLocation().longitude);
				latitudeString = Double.toString(getMyLocation().latitude);
				showProgress("", "POISearchDistance");
				String distance = "0";
				netPost("POISearchDistance", PackagePostData.POISearchDistance(longitudeString, latitudeString, type, distance), null);
			} else {
				Toast.makeText(this, R.string.nolocation, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only reads the fields, so the values passed are those set by onCreate or by the latest
	 * search.
	 */
	final void openPoiList() {
		Intent intent = new Intent(this, PoiSearchListActivity.class);
		intent.putExtra("results", results);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("longitudeString", longitudeString);
		intent.putExtra("latitudeString", latitudeString);
		startActivity(intent);
	}

	/**
	 * Replaces all markers with one per POIArray entry, each keyed by poiId and carrying name,
	 * telephone and address as PoiInfo for its info window. Every field read here must be present;
	 * a missing one throws, the loop stops, showOverlay is skipped for that call, and the
	 * exception is only printed.
	 */
	public synchronized void addPoiMarkers(ResultJson result) {
		clearOverlay(markerOverlay);
		try {
			JSONArray POIArray = result.detail.getJSONArray("POIArray");
			int arraylength = POIArray.length();

			for (int i = 0; i < arraylength; i++) {
				JSONObject item = POIArray.getJSONObject(i);
				String poiId = item.getString("poiId");
				String name = item.getString("name");
				double longitude = item.getDouble("longitude");
				double latitude = item.getDouble("latitude");
				String address = item.getString("address");
				String telephone = item.getString("telephone");
				item.getString("categoryDesc");

				// Decoded again for every entry.
				Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.poi_loca);
				MapMarker marker = MapMarker.createFromBitmap(icon, latitude, longitude);

				PoiInfo poiInfo = new PoiInfo();
				poiInfo.name = name;
				poiInfo.telephone = telephone;
				poiInfo.address = address;
				marker.setUserData(poiInfo);

				markerOverlay.addMarker(poiId, marker);
			}
			showOverlay(markerOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Picks the style key for the category request: the car's vspId, or the app config's
	 * styleNames when there is no current car or its vspId is the empty string.
	 */
	public void loadPoiTypes() {
		String stype;
		if (MyApplication.getCurrentCar() == null)
			stype = MyApplication.getAppConfig().styleNames;
		else {
			stype = MyApplication.getCurrentCar().vspId;
			if ("".equals(stype))
				stype = MyApplication.getAppConfig().styleNames;
		}
		netPost("carrierPoiTypeList", PackagePostData.carrierPoiTypeList(stype), POIGridViewBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Each search reply replaces the stored results and opens the list screen rather than
		// redrawing this map.
		if (netMessage.threadName.equals("POISearchDistance")) {
			results = netMessage.results;
			openPoiList();
		} else if (netMessage.threadName.equals("carrierPoiTypeList")) {
			POIGridViewBean bean = (POIGridViewBean) netMessage.responsebean;
			// Categories are appended to the adapter's list without clearing it first, then the
			// grid is redrawn once.
			for (POIGridViewBean.POIGridView item : bean.detail.dataList) {

				gridAdapter.getPoiList().add(item);
			}
			gridAdapter.notifyDataSetChanged();
		}
	}

}
