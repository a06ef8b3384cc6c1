/*
 * Tracks a rescue on a map. onCreate sets up the map, hides the unused controls and reads the
 * current car. onResume starts a Timer whose task runs at once and then every REFRESH_MILLIS;
 * onPause cancels it, so no polling happens while the screen is hidden. Each resuceDynamicInfo
 * reply redraws the car and rescue markers and opens the rescue's info window.
 */
package com.tordalia.app.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.ui.base.PoiInfo;

import java.util.Timer;

import org.json.JSONObject;

/**
 * The rescue vehicle on its way to the car, after a rescue was reported: its position
 * (resuceDynamicInfo) is asked for every 10 s by SosTrackTimerTask while the screen is shown.
 */
public class SosTrackMapActivity extends BasePoiMapActivity {
	/**
	 * 10 × 1000 ms, that is 10 seconds.
	 */
	static final long REFRESH_MILLIS = 10 * 1000;
	/** resuceDynamicInfo's type of a road rescue. */
	static final int RESCUE_TYPE = 1;

	private CarInfo carInfo;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setTitleRes(R.string.rescue_track);
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		findView(R.id.btn_pickedme).setVisibility(View.INVISIBLE);
		findView(R.id.slidingPanel).setVisibility(View.GONE);
		carInfo = MyApplication.getCurrentCar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer on each resume, because a java.util.Timer that has been cancelled cannot
		// schedule again.
		timer = new Timer();
		// A delay of 0 runs the first refresh at once, then one every REFRESH_MILLIS.
		timer.schedule(new SosTrackTimerTask(this), 0, REFRESH_MILLIS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further runs; a run already under way is not interrupted.
		timer.cancel();
	}

	/** Called on the timer's thread: the request is sent from the UI thread. */
	void refreshTrack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the car read in onCreate, so a current car must exist.
				netPost("resuceDynamicInfo", PackagePostData.resuceDynamicInfo(RESCUE_TYPE, carInfo.objId), null);
			}
		});
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("resuceDynamicInfo".equals(msg.threadName)) {
			JSONObject detail = msg.rjson.detail;
			// Cleared first, so each reply redraws both markers instead of piling them up.
			clearOverlay(markerOverlay);
			// The car marker uses the car's stored coordinates, not any taken from the reply.
			markerOverlay.putMarker("car", MapMarker.createFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car), carInfo.latitude, carInfo.longitude));
			// optDouble gives NaN when a coordinate is missing from the reply.
			MapMarker rescue = MapMarker.createFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.poi_loca), detail.optDouble("latitude"), detail.optDouble("longitude"));
			PoiInfo info = new PoiInfo();
			info.name = detail.optString("orgName");
			info.telephone = detail.optString("phone");
			// Status "2" picks the arrived text and any other status the on-the-way text; either
			// one is formatted with the distance, e.g. status "1" gives the on-the-way text.
			info.address = getString("2".equals(detail.optString("status")) ? R.string.rescue_arrived : R.string.rescue_on_way, detail.optString("distance"));
			rescue.setUserData(info);
			markerOverlay.putMarker("rescue", rescue);
			showOverlay(markerOverlay);
			showInfoWindow(rescue);
			// Zooms out after the info window opens so that both markers fit on screen.
			zoomToFitRoute(markerOverlay);
		}
	}
}
