/*
 * Builds the accident-report screen on BasePoiMapActivity. onCreate places the car or follows the
 * device, then fires two requests; uiSuccess fills the insurer choices and the latest report, and
 * onClick either opens the insurer picker or submits. The chosen insurer lives in corp, which only
 * onItemSelected sets, and no report is sent without it. Both responses arrive through uiSuccess
 * and are told apart by the request's thread name.
 */
package com.tordalia.app.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectDialog;
import com.tordalia.app.ui.dialog.ItemSelectListener;
import com.tordalia.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accident report for the current car: the car on the map, the insurer (insureCorpList) and a
 * description; the report (vehicleReportDanger) is sent with the car's point (the phone's when the
 * car has none) and the car's latest report (vehicleDangerDetail) is shown.
 */
public class InsureSOSMapActivity extends BasePoiMapActivity implements View.OnClickListener, ItemSelectListener {

	/**
	 * Taken from MyApplication.getCurrentCar in onCreate and read with no null check, so a current
	 * car must exist before this screen starts.
	 */
	private CarInfo carInfo;
	private TextView corpText, resultText;
	private EditText descInput;
	/**
	 * Insurer choices, replaced whole on each insureCorpList answer; the list stays empty until
	 * that answer comes, so the picker can open with no items.
	 */
	private List<DialogItem> corps = new ArrayList<DialogItem>();
	/**
	 * The picked insurer; it stays null until onItemSelected runs, and while null the report
	 * button only shows a toast.
	 */
	private DialogItem corp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insure_sos);
		initMap();
		setTitleRes(R.string.insure_sos);
		carInfo = MyApplication.getCurrentCar();
		corpText = (TextView) findViewById(R.id.insure_corp);
		corpText.setOnClickListener(this);
		descInput = (EditText) findViewById(R.id.insure_desc);
		resultText = (TextView) findViewById(R.id.insure_result);
		findViewById(R.id.insure_report).setOnClickListener(this);
		// A car at exactly 0,0 counts as having no position, and the map follows the device
		// instead.
		if (carInfo.latitude != 0 || carInfo.longitude != 0) {
			markerOverlay.putMarker(carInfo.objId, MapMarker.createFromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car), carInfo.latitude, carInfo.longitude));
			showOverlay(markerOverlay);
			moveToLocation(carInfo.latitude, carInfo.longitude, MyApplication.defaultZoom);
		} else {
			setFollowLocation(true);
		}
		netPost("insureCorpList", PackagePostData.insureCorpList(), null);
		netPost("vehicleDangerDetail", PackagePostData.vehicleDangerDetail(carInfo.objId), null);
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from insure_report, the only other view wired to this listener.
		if (v == corpText) {
			ItemSelectDialog dialog = new ItemSelectDialog(this);
			dialog.setTitle(R.string.insure_corp_hint);
			dialog.setItems(corps);
			dialog.setOnItemSelectListener(this);
			dialog.show();
		} else if (corp == null) {
			Toast.makeText(this, R.string.insure_no_corp, Toast.LENGTH_SHORT).show();
		} else {
			report();
		}
	}

	@Override
	public void onItemSelected(DialogItem item) {
		corp = item;
		corpText.setText(item.label);
	}

	private void report() {
		// Uses the same 0,0 test as onCreate: the car's point if it has one, otherwise the device
		// fix, which may be null.
		LatLng point = carInfo.latitude != 0 || carInfo.longitude != 0 ? new LatLng(carInfo.latitude, carInfo.longitude) : getMyLocation();
		if (point == null) {
			Toast.makeText(this, R.string.nolocation, Toast.LENGTH_SHORT).show();
			return;
		}
		UserPrefs user = MyApplication.getUserPrefs();
		// One timestamp is taken and sent in both time fields of the report.
		String now = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
		// The progress key matches the request's thread name.
		showProgress("", "vehicleReportDanger");
		netPost("vehicleReportDanger", PackagePostData.vehicleReportDanger(user.userId, user.realName, carInfo.objId, user.mobile, LocationService.getInstance().getAddress(), now, now,
				corp.code, String.valueOf(point.latitude), String.valueOf(point.longitude), "", descInput.getText().toString()), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		JSONObject detail = msg.rjson.detail;
		if ("insureCorpList".equals(msg.threadName)) {
			JSONArray list = detail.optJSONArray("dataList");
			corps.clear();
			// A missing dataList leaves the choices empty; each row becomes a DialogItem built
			// from insuranceId and insuranceName.
			for (int i = 0; list != null && i < list.length(); i++) {
				corps.add(new DialogItem(list.optJSONObject(i).optString("insuranceId"), list.optJSONObject(i).optString("insuranceName")));
			}
		} else if (detail != null && detail.has("dangerId")) {
			resultText.setText(getString(R.string.insure_result, detail.optString("reportTime"), detail.optString("dangerId"), detail.optString("insuranceName"),
					detail.optString("status"), detail.optString("reportPhone")));
		}
	}
}
