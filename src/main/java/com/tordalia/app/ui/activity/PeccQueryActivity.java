/*
 * Runs a traffic-violation query from plate, engine number, VIN and city. When the car switches,
 * fillFromCar picks the city from the plate and applyCityRules shows or hides the engine and VIN
 * rows. The stored numbers are cut to the city's required length, then the server is asked for a
 * saved query record. If that record has a plate, uiSuccess opens the results at once and saves
 * the record again. isFormValid, openResults and showQueryConfirm are package-visible helpers for
 * the listener classes wired in onCreate.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.PeccOperRecordBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityPickerDialog;
import com.tordalia.app.ui.view.pecc.PeccCity;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;

public class PeccQueryActivity extends BaseActivtiy implements CarChangeListener {
	static String peccancyUrl = "http://www.pingan.com/ebusiness/auto/mobile/upingan/peccancyIndex.html";
	private TextView brandIdLabel;
	private TextView engineNoLabel;
	MyEditText brandIdEdit;
	MyEditText engineNoEdit;
	MyEditText vinNoEdit;
	private Button searchButton;
	TextView cityText;
	CityPickerDialog cityPicker;

	/**
	 * Null means no supported city is chosen, which isFormValid rejects.
	 */
	PeccCity selectedCity;
	/**
	 * Set by applyCityRules; when true, the matching field must be filled for isFormValid.
	 */
	boolean hasEngineNo = false;
	boolean hasVinNo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peccquery);
		setTitleText(getString(R.string.peccquery));
		// onCreate itself never calls fillFromCar; the form is filled only through onCarChange.
		MapHelper.setOnCarChangeListener(this);

		cityPicker = new CityPickerDialog(this);
		cityPicker.setOnCitySelectedListener(new PeccCitySelectListener(this));
		cityPicker.setOnCityDialogListener(new PeccCityDialogListener(this));

		brandIdLabel = (TextView) findViewById(R.id.brandidText);
		engineNoLabel = (TextView) findViewById(R.id.enginNoText);
		engineNoView = findViewById(R.id.enginNoView);
		vinNoView = findViewById(R.id.vinNoView);
		brandIdEdit = (MyEditText) findViewById(R.id.brandid);
		brandIdEdit.getPrefixView().setTextSize(18);
		engineNoEdit = (MyEditText) findViewById(R.id.enginNo);
		vinNoEdit = (MyEditText) findViewById(R.id.vinNo);

		cityText = (TextView) findViewById(R.id.city);
		cityText.setOnClickListener(new PeccCityClickListener(this));
		// Limits the typed part of the plate, the text after the prefix, to six characters.
		brandIdEdit.setInputMaxLength(6);
		// The engine number is masked.
		engineNoEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		searchButton = (Button) findViewById(R.id.searchPecc);
		searchButton.setOnClickListener(new PeccSearchClickListener(this));

	}

	@Override
	public void onCarChange(CarInfo carInfo) {
		// Both fields are cleared first because fillFromCar leaves a field untouched when the city
		// hides it or the car has no number.
		engineNoEdit.setInputText("");
		vinNoEdit.setInputText("");
		fillFromCar(carInfo);
	}

	/**
	 * Turns a required length of 3 to 8 into its Chinese numeral for the hints, e.g. 6 becomes
	 * "六"; any other value gives "".
	 */
	private String toChineseNumber(int digit) {
		String cnDigit = "";
		if (3 == digit)
			cnDigit = "三";
		else if (4 == digit)
			cnDigit = "四";
		else if (5 == digit)
			cnDigit = "五";
		else if (6 == digit)
			cnDigit = "六";
		else if (7 == digit)
			cnDigit = "七";
		else if (8 == digit)
			cnDigit = "八";
		return cnDigit;
	}

	private View engineNoView;
	private View vinNoView;

	/**
	 * A length of 0 hides its row, -1 accepts the whole number, and n above 0 asks for the last n
	 * characters. The "wt"/"wtl" drawables go on a row with a visible row below it, and "wb"/"wbl"
	 * on the last visible row.
	 */
	void applyCityRules(PeccCity city) {
		int engineNoLength = city.engineNoLength;
		int vinLength = city.vinLength;
		if (engineNoLength != 0) {
			hasEngineNo = true;
			engineNoView.setVisibility(View.VISIBLE);
		} else {
			engineNoView.setVisibility(View.GONE);
			hasEngineNo = false;
		}

		if (vinLength != 0) {
			hasVinNo = true;
			if (hasEngineNo) {
				engineNoLabel.setBackgroundResource(R.drawable.table_cell_wtl);
				engineNoEdit.setBackgroundResource(R.drawable.table_cell_wt);
			}
			vinNoView.setVisibility(View.VISIBLE);
		} else {
			engineNoLabel.setBackgroundResource(R.drawable.table_cell_wbl);
			engineNoEdit.setBackgroundResource(R.drawable.table_cell_wb);
			vinNoView.setVisibility(View.GONE);
			hasVinNo = false;
		}
		if (hasEngineNo || hasVinNo) {
			brandIdLabel.setBackgroundResource(R.drawable.table_cell_wtl);
			brandIdEdit.setBackgroundResource(R.drawable.table_cell_wt);
		} else {
			brandIdLabel.setBackgroundResource(R.drawable.table_cell_wbl);
			brandIdEdit.setBackgroundResource(R.drawable.table_cell_wb);
		}

		// Setting a background can change a view's padding, so padding is set again after all
		// background changes.
		int pad = CommonUtils.dpToPx(this, 4);
		engineNoLabel.setPadding(pad, 0, 0, 0);
		brandIdLabel.setPadding(pad, 0, 0, 0);

		pad = CommonUtils.dpToPx(this, 2);
		engineNoEdit.setPadding(pad, 0, 0, 0);
		brandIdEdit.setPadding(pad, 0, 0, 0);

		// A hidden field (length 0) still gets a hint, built from the empty string toChineseNumber
		// returns for 0.
		if (-1 == engineNoLength) {
			engineNoEdit.setHintRes(R.string.enstrall);
		} else {
			engineNoEdit.setHintText(String.format(getString(R.string.enstr), toChineseNumber(engineNoLength)));
		}

		if (-1 == vinLength) {
			vinNoEdit.setHintRes(R.string.vinstrall);
		} else {
			vinNoEdit.setHintText(String.format(getString(R.string.vinstr), toChineseNumber(vinLength)));
		}
	}

	/**
	 * Splits the plate into its first character as the prefix and the rest as input: "粤A12345"
	 * gives "粤" and "A12345", a one-character plate gives an empty input, and an empty plate gives
	 * both empty.
	 */
	private void fillBrandId(String lpno) {
		String prefix = lpno.length() > 0 ? lpno.substring(0, 1) : lpno;
		brandIdEdit.setPrefix(prefix);
		String num = "";
		if (lpno.length() > 1) {
			num = lpno.substring(1);
		}
		brandIdEdit.setInputText(num);
	}

	private void saveOperRecord(String lpno, String vin, String engineNo, String cityId) {
		cancelRequest("savePeccOperRecord");
		// Saves with an empty car id when no car is current.
		String objid = MyApplication.getCarInfo() == null ? "" : MyApplication.getCarInfo().objId;
		String userId = MyApplication.getUserInfo().userId;
		netPost("savePeccOperRecord", PackagePostData.savePeccOperRecord(userId, objid, lpno, vin, engineNo, cityId), null);
	}

	private void queryOperRecord(CarInfo carInfo) {
		cancelRequest("queryPeccOperRecord");
		// No request, and no progress display, when the car or its objId is missing.
		if (carInfo != null && carInfo.objId != null) {
			showProgress(getString(R.string.hud_getmycar), "queryPeccOperRecord");
			netPost("queryPeccOperRecord", PackagePostData.queryPeccOperRecord(carInfo.objId), PeccOperRecordBean.class);
		}
	}

	final boolean isFormValid() {
		// Example: a city whose engine length is 0 sets hasEngineNo false, so a blank engine field
		// still passes.
		return selectedCity != null // 已经选择城市
				&& !CommonUtils.isBlank(brandIdEdit.getInputText().toString()) // 车牌号码不能为空
				&& (!hasEngineNo || !CommonUtils.isBlank(engineNoEdit.getInputText().toString())) && (!hasVinNo || !CommonUtils.isBlank(vinNoEdit.getInputText().toString()));
	}

	/**
	 * Reads selectedCity.cityId, so callers need a chosen city, which isFormValid ensures. The
	 * plate is upper-cased and the numbers trimmed.
	 */
	final void openResults() {
		Intent intent = new Intent(PeccQueryActivity.this, PeccResultsActivity.class);
		intent.putExtra("brandId", brandIdEdit.getFullText().toUpperCase());
		intent.putExtra("engineNo", engineNoEdit.getInputText().toString().trim());
		intent.putExtra("vinNo", vinNoEdit.getInputText().toString().trim());
		intent.putExtra("city", selectedCity.cityId);
		PeccQueryActivity.this.startActivity(intent);
	}

	private void fillFromCar(CarInfo carInfo) {
		String lpno = carInfo.lpno;
		// Three municipalities are matched by their single character anywhere in the plate; any
		// other plate uses its first two characters, e.g. "粤B12345" looks up "粤B".
		if (lpno.contains("京")) {
			selectedCity = cityPicker.findCity("京");
		} else if (lpno.contains("沪")) {
			selectedCity = cityPicker.findCity("沪");
		} else if (lpno.contains("渝")) {
			selectedCity = cityPicker.findCity("渝");
		} else if (lpno.length() >= 2) {
			String cityId = lpno.substring(0, 2);
			selectedCity = cityPicker.findCity(cityId);
		} else {
			selectedCity = null;
		}
		if (selectedCity == null) {
			Toast.makeText(this, R.string.nosupportcity, Toast.LENGTH_SHORT).show();
		} else {
			cityText.setText(selectedCity.provinceName + "  " + selectedCity.cityName);
		}

		if (selectedCity != null) {
			fillBrandId(lpno);
			applyCityRules(selectedCity);
			String line = carInfo.engineNumber;
			int len = selectedCity.engineNoLength;

			// -1 copies the whole number. For n > 0 a longer number is cut to its last n
			// characters, e.g. n = 6 turns "ABC1234567" into "234567"; a number of n characters or
			// fewer is copied whole. A car without a stored number leaves the field empty.
			if (len == -1) {
				engineNoEdit.setInputText(line);
			} else {

				// A length of 0 or a car without an engine number leaves the field as onCarChange
				// cleared it.
				if (len != 0 && line != null) {
					int engineNoLen = line.length();
					if (engineNoLen > len) {
						line = line.substring(engineNoLen - len);
					}
					engineNoEdit.setInputText(line);
				}
			}

			// The VIN follows the same length rules as the engine number.
			line = carInfo.vin;
			len = selectedCity.vinLength;
			if (len == -1) {
				vinNoEdit.setInputText(line);
			} else {
				if (len != 0 && line != null) {
					int vinNoLen = line.length();
					if (vinNoLen > len) {
						line = line.substring(vinNoLen - len);
					}
					vinNoEdit.setInputText(line);
				}

			}
		}

		// The saved record is queried even when the city is unsupported.
		queryOperRecord(carInfo);
	}

	final void showQueryConfirm() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleText(getString(R.string.notice));
		confirmDialog.setMessage(getString(R.string.remind_peccquery));
		confirmDialog.setPositiveListener(new PeccConfirmListener(this, confirmDialog));
		confirmDialog.setNegativeButton(R.string.cancle, new PeccCancelListener(this, confirmDialog));
		confirmDialog.show();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Only the saved-record query is handled here; responses to other requests get nothing
		// beyond the base handling.
		if (netMessage.threadName.equals("queryPeccOperRecord")) {
			PeccOperRecordBean peccOperRecordBean = (PeccOperRecordBean) netMessage.responsebean;
			// An empty plate means no saved record, and the user stays on the form.
			if (!TextUtils.isEmpty(peccOperRecordBean.detail.lpno)) {
				Intent intent = new Intent(PeccQueryActivity.this, PeccResultsActivity.class);
				String brandId = peccOperRecordBean.detail.lpno;
				String engineNo = peccOperRecordBean.detail.engineNumber;
				String vinNo = peccOperRecordBean.detail.vin;
				String cityId = peccOperRecordBean.detail.cityId;
				intent.putExtra("brandId", brandId);
				intent.putExtra("engineNo", engineNo);
				intent.putExtra("vinNo", vinNo);
				intent.putExtra("city", cityId);
				PeccQueryActivity.this.startActivity(intent);
				// After the results open, the same values are posted back as the operation record.
				saveOperRecord(brandId, vinNo, engineNo, cityId);
			}
		}
	}

}
