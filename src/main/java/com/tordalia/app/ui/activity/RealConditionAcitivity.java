/*
 * Shows a car's live readings as four needle gauges (speed, battery voltage, engine speed, coolant
 * temperature) and as text fields. While the screen is resumed, a timer task is scheduled every 15
 * seconds; each vehicleDynamicInfo reply lands in uiSuccess, which fills the texts, clamps each
 * reading to its gauge range and maps it to a needle angle. Needles turn with rotate animations
 * that start from the angle stored in each view's tag, so consecutive updates move on from where
 * the needle stopped. Errors and failures show a toast and return the needles to rest.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class RealConditionAcitivity extends BaseActivtiy {

	ImageView speedIndicator;
	ImageView voltageIndicator;
	ImageView engineIndicator;
	ImageView coolingIndicator;
	TextView milesText;
	TextView avgOilText;
	TextView totalOilText;
	TextView voltageText;
	TextView engineSpeedText;
	TextView coolLiquidText;
	CarInfo carInfo;
	/**
	 * Created as a daemon timer once in onCreate and cancelled in onDestroy; tasks are replaced on
	 * each resume.
	 */
	Timer timer;
	TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realcondition);
		initTitleBar();
		MapHelper.init();
		carInfo = MyApplication.getCurrentCar();
		setHeaderTitle(R.string.realcondition);
		setRightButton(R.string.detailcondition, new RealConditionDetailClickListener(this));
		timer = new Timer(true);
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != timer && null != timerTask) {
			// Only the task is cancelled. The timer is kept for the next resume and cancelled at
			// destroy.
			timerTask.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Needles and texts go back to rest before the first reply arrives.
		resetGauges();
		startPolling();

	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Cancels any earlier task first so only one runs, then schedules a new one with no delay and
	 * a 15-second period. A fresh task is built each time because a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	private void startPolling() {
		if (null != timer && null != timerTask) {
			timerTask.cancel();
		}
		timerTask = new RealConditionRefreshTask(this);
		timer.schedule(timerTask, 0, 15000);
	}

	private void initUI() {
		milesText = (TextView) findViewById(R.id.txt_miles);
		avgOilText = (TextView) findViewById(R.id.txt_aveoil);
		totalOilText = (TextView) findViewById(R.id.txt_countoil);
		speedIndicator = (ImageView) findViewById(R.id.im_speed_indicator);
		voltageIndicator = (ImageView) findViewById(R.id.im_voltage_indicator);
		engineIndicator = (ImageView) findViewById(R.id.im_engine_indicator);
		coolingIndicator = (ImageView) findViewById(R.id.im_cooling_indicator);
		voltageText = (TextView) findViewById(R.id.txt_voltage);
		engineSpeedText = (TextView) findViewById(R.id.txt_enginspeed);
		coolLiquidText = (TextView) findViewById(R.id.txt_coolliquid);
	}

	/**
	 * Turns the four needles to the given angles. Each start angle is the one stored in the view's
	 * tag by the previous call, or the rest angle (-90, -70, -125, -70) on the first call, so
	 * every animation begins where the needle was left.
	 */
	private void updateGauges(boolean isAnimation, float degreeSpeed, float degreeVoltage, float degreeRoate, float degreeCool) {

		Logger.debug(TAG, "degreeSpeed=" + degreeSpeed + "  " + "degreeVoltage=" + degreeVoltage + "  " + "degreeRoate=" + degreeRoate + "  " + "degreeCool=" + degreeCool);
		float currSpeedRotation = -90f;
		if (speedIndicator.getTag() != null) {
			currSpeedRotation = (Float) speedIndicator.getTag();
		}
		float currVoltRotation = -70f;
		if (voltageIndicator.getTag() != null) {
			currVoltRotation = (Float) voltageIndicator.getTag();
		}
		float currRoateRotation = -125f;
		if (engineIndicator.getTag() != null) {
			currRoateRotation = (Float) engineIndicator.getTag();
		}
		float currCoolRotation = -70f;
		if (coolingIndicator.getTag() != null) {
			currCoolRotation = (Float) coolingIndicator.getTag();
		}

		rotateIndicator(speedIndicator, isAnimation, currSpeedRotation, degreeSpeed, 0.5f, 1.0f);
		rotateIndicator(voltageIndicator, isAnimation, currVoltRotation, degreeVoltage, 0.5f, 0.8f);
		rotateIndicator(engineIndicator, isAnimation, currRoateRotation, degreeRoate, 0.5f, 0.8f);
		rotateIndicator(coolingIndicator, isAnimation, currCoolRotation, degreeCool, 0.5f, 0.8f);

	}

	/**
	 * 
	 * @param indicator
	 *            旋转的指针
	 * @param isAnimation
	 *            是否有动画效果
	 * @param from
	 *            起始角度
	 * @param to
	 *            目的角度
	 * @param pivotXValue
	 *            中心X轴偏移比例
	 * @param pivotYValue
	 *            中心Y轴偏移比例
	 */
	private void rotateIndicator(ImageView indicator, boolean isAnimation, float from, float to, float pivotXValue, float pivotYValue) {
		// The pivot is given as fractions of the view's own size: 0.5 is the horizontal centre,
		// and 1.0 or 0.8 a point near the bottom that the needle turns about.
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
		// Keeps the needle at the end angle after the animation, since the view itself is not
		// rotated.
		animation.setFillAfter(true);
		if (isAnimation)
			animation.setDuration(1000);
		indicator.startAnimation(animation);
		// The end angle is stored so the next call can start from it.
		indicator.setTag(to);
	}

	/**
	 * Asks for the current car's dynamic info; does nothing when there is no current car.
	 */
	final void requestDynamicInfo() {
		if (carInfo != null) {
			netPost("vehicleDynamicInfo", PackagePostData.vehicleDynamicInfo(carInfo.objId), VehicleDynamicInfoBean.class);
		}
	}

	private void resetGauges() {
		updateGauges(true, -90, -70, -125, -70);
		milesText.setText("--");
		avgOilText.setText("--");
		totalOilText.setText("--");
		voltageText.setText("--");
		engineSpeedText.setText("--");
		coolLiquidText.setText("--");
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Shows the server's resultNote, then returns the needles to rest with animation; the
		// texts keep their last values.
		Toast.makeText(RealConditionAcitivity.this, netMessage.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		updateGauges(true, -90, -70, -125, -70);

	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		// Shows the failure text and returns the needles to rest; the texts keep their last
		// values.
		Toast.makeText(RealConditionAcitivity.this, netMessage.errors, Toast.LENGTH_SHORT).show();
		updateGauges(true, -90, -70, -125, -70);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		VehicleDynamicInfoBean responsebean = (VehicleDynamicInfoBean) netMessage.responsebean;
		// Empty or missing text fields show "--".
		milesText.setText(TextUtils.isEmpty(responsebean.detail.distanceTotal) ? "--" : responsebean.detail.distanceTotal);
		avgOilText.setText(TextUtils.isEmpty(responsebean.detail.instantFuelConsumption) ? "--" : responsebean.detail.instantFuelConsumption);
		totalOilText.setText(TextUtils.isEmpty(responsebean.detail.totalFuelConsumption) ? "--" : responsebean.detail.totalFuelConsumption);
		voltageText.setText(TextUtils.isEmpty(responsebean.detail.storageBatteryVoltage) ? "--" : responsebean.detail.storageBatteryVoltage);
		try {
			float engine = Float.parseFloat(responsebean.detail.rotateSpeed);
			// The value is taken as thousands of rpm: "2.5" shows as "2500rpm".
			int enginInt=(int) (engine * 1000);
			engineSpeedText.setText(new StringBuilder().append(enginInt).append("rpm").toString());
		} catch (NumberFormatException | NullPointerException e) {
			engineSpeedText.setText("--");
		}
		coolLiquidText.setText(TextUtils.isEmpty(responsebean.detail.coolLiquidTemp) ? "--" : responsebean.detail.coolLiquidTemp);

		// Speed is clamped to 0..240 and mapped to -90..90 degrees. The product and division are
		// done in int, so the angle moves in whole degrees: 100 gives -90 + 18000 / 240 = -90 + 75
		// = -15.
		int speed = responsebean.detail.speed;
		if (speed < 0)
			speed = 0;
		else if (speed > 240)
			speed = 240;

		float degreeSpeed = -90 + (speed * 180 / 240);

		float voltage;
		try {
			// Any "V" suffix is stripped. "--", a missing or an unparsable value counts as 11 V, the
			// rest position.
			voltage = Float.parseFloat(("--".equals(responsebean.detail.storageBatteryVoltage) ? "11" : responsebean.detail.storageBatteryVoltage).replace("V", ""));
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			voltage = 11;
		}
		if (voltage < 11)
			voltage = 11;
		else if (voltage > 15)
			voltage = 15;
		// 电压的最小值为11V，最大值为15V，对应旋转角度的-70°~70°之间。
		float degreeVoltage = -70 + ((voltage - 11) * 70 * 2 / 4);

		float engineSpeed;
		try {
			// "--", a missing or an unparsable value counts as 0 rpm.
			engineSpeed = Float.parseFloat(("--".equals(responsebean.detail.rotateSpeed) ? "0" : responsebean.detail.rotateSpeed)) * 1000;
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			engineSpeed = 0;
		}
		// Readings above 10000 rpm pin the needle at its end stop.
		if (engineSpeed < 0)
			engineSpeed = 0;
		else if (engineSpeed > 10000)
			engineSpeed = 10000;
		// 转速0~10000rpm，对应旋转角度-125~125度
		float degreeRoate = (float) (-125 + (250 * engineSpeed / 10000));

		float coolLiquid;
		try {
			// The regex keeps the first run of digits and dots and drops the unit after it. For
			// example "90℃" gives "90", and "-5℃" gives "-5". "--", a missing or an unparsable
			// value counts as -40.
			coolLiquid = Float.parseFloat(("--".equals(responsebean.detail.coolLiquidTemp) ? "-40" : responsebean.detail.coolLiquidTemp).replaceAll("([\\d\\.]+)(.*)", "$1"));
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			coolLiquid = -40;
		}
		if (coolLiquid < -40)
			coolLiquid = -40;
		else if (coolLiquid > 110)
			coolLiquid = 110;
		// coolLiquid -40℃~110℃，对应旋转角度-70~70度
		float degreeCool = -70 + (coolLiquid + 40) * 140 / 150;

		// All four needles animate over one second from their last angles.
		updateGauges(true, degreeSpeed, degreeVoltage, degreeRoate, degreeCool);

	}
}
