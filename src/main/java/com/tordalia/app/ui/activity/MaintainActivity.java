/*
 * Shows upkeep data for the selected vehicle: plate number, current mileage, days and kilometres
 * left until the next service, the service shop, and two lists of service items. The vehicle
 * object id comes from MyApplication's current car at creation and from onCarInfoChanged when
 * MapHelper reports a switch. Each change runs loadMaintainInfo, which blanks the views and
 * requests getMaintainInfo. uiSuccess fills the views from the first entry of the response's
 * vehicle list, and addItemViews turns each item string into a TextView row. Errors and failures
 * only show a toast.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.MaintainBean;
import com.tordalia.app.bean.MaintainBean.Maintain;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.utils.StringUtils;

import java.util.ArrayList;

public class MaintainActivity extends BaseActivtiy implements CarChangeListener {
	private TextView mileageView;
	private TextView vehicleNoView;
	private TextView maintainDaysView;
	private TextView maintainMilesView;
	private TextView maintain4sView;
	private LinearLayout lastMaintainLayout;
	private LinearLayout maintainItemLayout;
	/**
	 * Empty means no car is known, which makes loadMaintainInfo skip the request.
	 */
	String vehicleObjId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintain);
		setHeaderTitle(R.string.maintain_title);
		// Registers this activity so that a car switch reloads the data for the new vehicle.
		MapHelper.setCarChangeListener(this);
		mileageView = (TextView) findViewById(R.id.tv_cur_mileage);
		vehicleNoView = (TextView) findViewById(R.id.tv_vehicle_no);
		maintainDaysView = (TextView) findViewById(R.id.tv_remaind_maintain_days);
		maintainMilesView = (TextView) findViewById(R.id.tv_remaind_maintain_miles);
		maintain4sView = (TextView) findViewById(R.id.tv_maintain_4s);
		TextView textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#373737"));
		textView.setLineSpacing(3.4f, 1f);
		textView.setBackgroundResource(R.drawable.maintain);
		textView.setPadding(10, 15, 0, 15);
		textView.setTextSize(0, (int) textView.getTextSize());
		textView.setText("--");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		lastMaintainLayout = (LinearLayout) findViewById(R.id.lastmaintainitem);
		maintainItemLayout = (LinearLayout) findViewById(R.id.maintainitem);
		// Falls back to an empty id when no current car is set.
		vehicleObjId = MyApplication.getCurrentCar() == null ? "" : MyApplication.getCurrentCar().objId;
		loadMaintainInfo();
	}

	public void onClickGuide(View v) {
		startActivity(new Intent(this, MaintainGuideActvity.class));
	}

	private void loadMaintainInfo() {
		// With no vehicle id nothing is reset or requested, so the views keep whatever they
		// already show.
		if (!TextUtils.isEmpty(vehicleObjId)) {
			// Clearing first stops rows from a previous vehicle staying on screen, since
			// addItemViews only appends.
			resetViews();
			showProgress("", "getMaintainInfo");
			// The tag matches the progress tag; the response is parsed as MaintainBean and arrives
			// in uiSuccess, uiError or uiFailure.
			sendRequest("getMaintainInfo", PackagePostData.getMaintainInfo(MyApplication.getUserInfo().userId, vehicleObjId), MaintainBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage response) {
		MaintainBean bean = (MaintainBean) response.responsebean;
		ArrayList<MaintainBean.Maintain> maintains = bean.detail.vehicleList;
		// Empty plate or mileage strings show "--"; mileage gets a kilometre suffix, so "12000"
		// becomes "12000公里".
		vehicleNoView.setText(StringUtils.isEmpty(bean.detail.lpno) ? "--" : bean.detail.lpno);
		mileageView.setText(StringUtils.isEmpty(bean.detail.currentMiles) ? "--" : bean.detail.currentMiles + "公里");
		// Only the first vehicle entry is shown; with an empty list the other views keep the
		// placeholders set by resetViews.
		if (maintains.size() != 0) {
			MaintainBean.Maintain maintain = maintains.get(0);
			maintainDaysView.setText(maintain.maintainDaysLeft + "天");
			maintainMilesView.setText(maintain.maintainMilesLeft + "公里");
			maintain4sView.setText(maintain.vendorName);

			ArrayList<String> lastItems = maintains.get(0).lastMaintainItem.packageDetail;
			ArrayList<String> maintainItems = maintains.get(0).maintainItem.packageDetail;
			addItemViews(lastItems, lastMaintainLayout);
			addItemViews(maintainItems, maintainItemLayout);
		}
	}

	/**
	 * Appends one row per string, so callers must clear viewGroup first to avoid duplicates. The
	 * last row gets a transparent background and the others R.drawable.maintain: with three items,
	 * rows 1 and 2 use the drawable and row 3 is transparent. An empty list yields a single "--"
	 * row instead.
	 */
	private void addItemViews(ArrayList<String> itemList, LinearLayout viewGroup) {
		TextView textView;
		int i = 1;
		for (String string : itemList) {
			textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#373737"));
			textView.setLineSpacing(3.4f, 1f);
			// i counts from 1, so it equals the size only on the final item.
			if (i == itemList.size()) {
				textView.setBackgroundResource(android.R.color.transparent);
			} else {
				textView.setBackgroundResource(R.drawable.maintain);
			}
			textView.setPadding(10, 15, 0, 15);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so this reapplies the current size in pixels,
			// truncated to a whole number.
			textView.setTextSize(0, (int) textView.getTextSize());
			textView.setText(string);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			viewGroup.addView(textView, params);
			++i;
		}
		if (itemList.size() == 0) {
			textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#373737"));
			textView.setLineSpacing(3.4f, 1f);
			textView.setBackgroundResource(android.R.color.transparent);
			textView.setPadding(10, 15, 0, 15);
			textView.setTextSize(0, (int) textView.getTextSize());
			textView.setText("--");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			viewGroup.addView(textView, params);
		}
	}

	@Override
	public void onCarInfoChanged(CarInfo car) {
		// Replaces the id before reloading so that the request targets the new car.
		vehicleObjId = car.objId;
		loadMaintainInfo();
	}

	private void resetViews() {
		vehicleNoView.setText(R.string.unknow);
		mileageView.setText(R.string.unknow);
		maintainDaysView.setText(R.string.unknow);
		maintainMilesView.setText(R.string.unknow);
		maintain4sView.setText(R.string.unknow);
		lastMaintainLayout.removeAllViews();
		maintainItemLayout.removeAllViews();
	}

	@Override
	public void uiError(OFNetMessage message) {
		// resultNote carries the server's message for a rejected request; failures show the errors
		// text instead.
		Toast.makeText(MaintainActivity.this, message.responsebean.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		Toast.makeText(MaintainActivity.this, message.errors, Toast.LENGTH_SHORT).show();
	}

}
