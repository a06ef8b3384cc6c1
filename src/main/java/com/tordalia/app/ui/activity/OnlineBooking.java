/*
 * Lets the user book a service appointment for the current car at a 4S station, then sends it as
 * the "onlineBooking" request. onCreate shows the car's plate and station; the station is fixed
 * when the car already has one, otherwise the user picks it from a store dialog. It also sets a
 * default appointment time and wires two radio groups that together act as one four-way type
 * choice. The booking button checks the time against now, and submitBooking checks for a station
 * before posting. Car switches reported through onCarChange refresh the plate and station, and
 * server results appear only as toasts.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityStoreDialog;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.picker.DateTimePicker;

public class OnlineBooking extends BaseActivtiy implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CarChangeListener {
	private RadioGroup primaryTypeGroup;
	private RadioGroup secondaryTypeGroup;
	private View stationView;
	private ImageView stationArrowImage;
	TextView appoint4sNameText;
	private View dateView;
	TextView dateText;
	private Button bookingButton;
	private TextView lpnoText;
	private CityStoreDialog storeDialog;
	private DateTimePicker datePicker;
	/**
	 * Station id sent with the booking; it is the car's authId when one is stored, and an empty or
	 * null value makes submitBooking refuse with a toast.
	 */
	String appoint4sId;

	/**
	 * Type code posted with the booking: "1" repair (the default), "2" maintain, "3" assurance,
	 * "4" annual review, set in onCheckedChanged from the checked radio id.
	 */
	private String appoinType = "1";
	private Boolean checkGuard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinebooking);
		setTitleRes(R.string.serviceorder);
		// Views are only looked up and wired, and car switches heard, when a current car exists.
		// Without one, every view field here stays null and only a notice is shown.
		if (MyApplication.getCarInfo() != null) {
			MapHelper.setOnCarChangeListener(this);
			lpnoText = (TextView) findViewById(R.id.lpno);
			lpnoText.setText(MyApplication.getCarInfo().lpno);
			appoint4sNameText = (TextView) findViewById(R.id.appoint4sname);
			stationView = findViewById(R.id.appoint4sname_view);
			stationArrowImage = (ImageView) findViewById(R.id.appoint4Image);
			// A car without a stored station name needs one picked, so the row is made clickable;
			// otherwise the station is fixed and its arrow hidden.
			if (TextUtils.isEmpty(MyApplication.getCarInfo().authName)) {
				appoint4sNameText.setText(R.string.select4s2);
				stationView.setOnClickListener(this);
			} else {
				this.appoint4sId = MyApplication.getCarInfo().authId;
				appoint4sNameText.setText(MyApplication.getCarInfo().authName);
				stationArrowImage.setVisibility(View.GONE);
			}
			// Default time text; the booking button later compares this exact text with the
			// current time formatted as "yyyy-MM-dd HH:mm".
			String formatedDate = DateUtils.getDate(2) + "  " + DateUtils.formatNow("HH:mm");
			dateText = (TextView) findViewById(R.id.appointdate);
			dateText.setText(formatedDate);
			dateView = findViewById(R.id.appointdate_view);
			dateView.setOnClickListener(this);
			primaryTypeGroup = (RadioGroup) findViewById(R.id.appointtype_rg1);
			primaryTypeGroup.setOnCheckedChangeListener(this);
			secondaryTypeGroup = (RadioGroup) findViewById(R.id.appointtype_rg2);
			secondaryTypeGroup.setOnCheckedChangeListener(this);
			bookingButton = (Button) findViewById(R.id.bookingbtn);
			bookingButton.setOnClickListener(this);
			datePicker = new DateTimePicker(this, 3);
		} else {
			Toast.makeText(this, R.string.nosupportorder, Toast.LENGTH_SHORT).show();
		}
	}

	public void onclickHistory(View v) {
		Intent intent = new Intent(this, OnlineBookingHisListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCarChange(CarInfo carInfo) {
		// Depends on the views found in onCreate, which exist only when a car was present at
		// creation. A car without a station resets the id to "", so booking is refused until a new
		// station is picked.
		lpnoText.setText(carInfo.lpno);
		if (TextUtils.isEmpty(carInfo.authName)) {
			appoint4sId = "";
			appoint4sNameText.setText(R.string.select4s2);
			stationView.setOnClickListener(this);
			stationArrowImage.setVisibility(View.VISIBLE);
		} else {
			appoint4sId = carInfo.authId;
			appoint4sNameText.setText(carInfo.authName);
			stationView.setOnClickListener(null);
			stationArrowImage.setVisibility(View.GONE);
		}
	}

	// 两个RadioGroup互斥选择，checkGuard防止clearCheck时回调重入
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck fires this callback again with checkedId -1, which the -1 test and checkGuard
		// both stop. Example: tapping maintain in the first group clears the second group, whose
		// callback is ignored, then sets appoinType to "2".
		if (group != null && checkedId > -1 && !checkGuard) {
			if (group == primaryTypeGroup) {
				checkGuard = true;
				secondaryTypeGroup.clearCheck();
				checkGuard = false;
			} else {
				checkGuard = true;
				primaryTypeGroup.clearCheck();
				checkGuard = false;
			}

			// Any other checked id leaves the previous type code in place.
			if (checkedId == R.id.appointtype_repair) {
				appoinType = "1";
			} else if (checkedId == R.id.appointtype_maintain) {
				appoinType = "2";
			} else if (checkedId == R.id.appointtype_assurance) {
				appoinType = "3";
			} else if (checkedId == R.id.appointtype_annualreview) {
				appoinType = "4";
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (dateView == v) {
			datePicker.showPicker(new BookingDateListener(this));
		} else if (bookingButton == v) {
			// Only a time at or after the current minute is submitted; an earlier one shows the
			// abovetoday notice instead.
			if (DateUtils.isNotBefore(dateText.getText().toString(), DateUtils.formatNow("yyyy-MM-dd HH:mm"))) {
				submitBooking();
			} else {
				Toast.makeText(this, R.string.abovetoday, Toast.LENGTH_SHORT).show();
			}
		} else if (v == stationView) {
			// The store dialog is built on first use and reused, so its listener is attached only
			// once.
			if (storeDialog == null) {
				storeDialog = new CityStoreDialog(this, "");
				storeDialog.setOnStoreSelectListener(new BookingStoreListener(this));
			}
			storeDialog.show();
		}
	}

	private void submitBooking() {
		if (TextUtils.isEmpty(appoint4sId)) {
			Toast.makeText(this, R.string.select4s2, Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog carries the same tag as the request it waits for.
			showProgressDialog("", "onlineBooking");
			String date = dateText.getText().toString();
			// Posts user id, station id, car objId, type code and the displayed time text, with no
			// response class to parse into.
			netPost("onlineBooking", PackagePostData.onlineBooking(MyApplication.getUserInfo().userId, appoint4sId, MyApplication.getCarInfo().objId, appoinType, date), null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Success only shows a notice; the form keeps its values, so another tap books again.
		Toast.makeText(this, R.string.bookingsucc, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Server-side errors show the result note from the response, while uiFailure below shows
		// the request's own error text.
		Toast.makeText(this, netMessage.rjson.resultNote, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		Toast.makeText(this, netMessage.errors, Toast.LENGTH_SHORT).show();
	}
}
