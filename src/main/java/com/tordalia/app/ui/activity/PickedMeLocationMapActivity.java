/*
 * Shows a pickup target on a map and asks whether to go, answering with an "echoPickMeUp" post
 * tied to the request's record id. onCreate sets up the map, hides the role and pickup buttons and
 * the sliding panel, decodes the marker bitmap once, and opens the confirm dialog. The dialog's
 * listeners receive this activity so they can call sendEchoPickMeUp. onResume reads the
 * coordinates from the intent on every resume, places the marker under key "0", and centers the
 * map.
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
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

public class PickedMeLocationMapActivity extends BasePoiMapActivity {
	private SlidingPanel slidingPanel;

	private Bitmap markerBitmap;

	/**
	 * recordId comes from extra "recdId" and is sent with the reply. vehicleId comes from extra
	 * "vechid".
	 */
	String vehicleId, recordId;
	/**
	 * Parsed from string extras in onResume, where an empty string becomes 0.
	 */
	double fromLatitude, fromLongitude, toLatitude, toLongitude;

	@Override
	protected View createPopupView() {
		return LayoutInflater.from(this).inflate(R.layout.poup_pecc_vehicle, null);
	}

	@Override
	protected void showMarkerInfo(MapMarker marker) {
		// The marker's user data is cast to String and shown as the popup's location text.
		String where = (String) marker.getUserData();
		TextView whereText = (TextView) popupView.findViewById(R.id.poup_where);
		whereText.setText(where);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		findView(R.id.btn_pickedme).setVisibility(View.INVISIBLE);
		slidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		slidingPanel.setVisibility(View.GONE);
		// Decoded once here and reused for the marker each time onResume runs.
		markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poi_loca);
		// The dialog opens in onCreate, before onResume has read recordId. recordId is needed only
		// when an answer is sent.
		showPickUpConfirm();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		intent.getStringExtra("title");
		recordId = intent.getStringExtra("recdId");
		vehicleId = intent.getStringExtra("vechid");
		String fromLon = intent.getStringExtra("fromLon");
		// An empty extra is replaced by "0" so that Double.valueOf receives a number.
		fromLon = fromLon.equals("") ? "0" : fromLon;
		fromLongitude = Double.valueOf(fromLon);
		String fromLat = intent.getStringExtra("fromLat");
		fromLat = fromLat.equals("") ? "0" : fromLat;
		fromLatitude = Double.valueOf(fromLat);
		String toLon = intent.getStringExtra("toLon");
		toLon = toLon.equals("") ? "0" : toLon;
		toLongitude = Double.valueOf(toLon);
		String toLat = intent.getStringExtra("toLat");
		toLat = toLat.equals("") ? "0" : toLat;
		toLatitude = Double.valueOf(toLat);
		
		MapMarker markerTo = MapMarker.createFromBitmap(markerBitmap, toLatitude, toLongitude);
		
		markerOverlay.putMarker("0", markerTo);
		showOverlay(markerOverlay);

		// A coordinate of exactly 0 on either axis counts as no target. For example, an empty
		// "toLat" becomes 0 and the map falls back to showMyLocation.
		if (toLatitude != 0 && toLongitude != 0) {
			moveToLocation(toLatitude, toLongitude) ;
		} else {
			showMyLocation();
		}
	}

	public void showPickUpConfirm() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(R.string.remind);
		dialog.setMessageText("确定去接TA吗？");
		dialog.setPositiveText("去");
		dialog.setPositiveListener(new PickedMeLocationMapAcceptListener(this));
		dialog.setNegativeText("不去");
		dialog.setNegativeListener(new PickedMeLocationMapDeclineListener(this));
		dialog.show();
	}

	public void sendEchoPickMeUp(String status, String vehicleId) {
		showProgress(getString(R.string.hud_getmycar), "echoPickMeUp");
		// No response class is given. Success only reaches uiSuccess under "echoPickMeUp".
		netPost("echoPickMeUp", PackagePostData.echoPickMeUp(recordId, status, vehicleId), null);
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		super.uiSuccess(result);
		// Beyond the base class handling, the echo reply needs no extra work here.
		if ("echoPickMeUp".equals(result.threadName)) {
		}
	}
}
