/*
 * loadFile fires two requests for MyApplication's current vehicle. Each answer lands in uiSuccess,
 * which stores its part in basicProperty or defaultSpeed and then redraws the whole list through
 * showFile, so the list is drawn twice per load and shows the default-speed row even before the
 * properties arrive. Edit does nothing until basicProperty has arrived. The edit screen is started
 * with request code 100, and only a RESULT_OK for that code triggers a reload.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleServiceBean;
import com.tordalia.app.info.VehicleDict;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * The current car's file: its basic properties (vehicleProperty) and default speed
 * (queryVehicleServiceDef). "Edit" hands both to MyVehcileBasicEdit as the json and defaultSpeed
 * extras, and a save there reloads the file.
 */
public class MyVehicleDetailActivity extends BaseActivtiy {

	/**
	 * KEYS and LABELS are parallel arrays: entry i of LABELS names entry i of KEYS, so both must
	 * change together and keep the same length, and their order is the order the rows appear in.
	 */
	static final String[] KEYS = { "licensePlateNo", "idName", "brandName", "productName", "styleName", "color", "engineDisplacement",
			"transmissionType", "fuelType", "emissionStd", "vehicleType", "ownerName", "ownerTelephone", "produceTime", "serviceType",
			"registTime", "registAgency", "displayDistance" };
	static final int[] LABELS = { R.string.vehicle_lpno, R.string.vehicle_idName, R.string.vehicle_brand, R.string.vehicle_product,
			R.string.vehicle_style, R.string.vehicle_color, R.string.vehicle_displacement, R.string.vehicle_transmission, R.string.vehicle_fuel,
			R.string.vehicle_emission, R.string.vehicle_type, R.string.vehicle_owner, R.string.vehicle_owner_phone, R.string.vehicle_produce_time,
			R.string.vehicle_service_type, R.string.vehicle_regist_time, R.string.vehicle_regist_agency, R.string.vehicle_mileage };

	JSONObject basicProperty;
	/**
	 * Starts empty so the speed row shows the no-value text until the service answer arrives;
	 * after that it holds the last attributeValue seen.
	 */
	String defaultSpeed = "";
	private LinearLayout propertyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vehicle_detail);
		setTitleRes(R.string.vehicle_file_title);
		setRightButton(R.string.vehicle_file_edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is nothing to edit until vehicleProperty has answered.
				if (basicProperty == null) {
					return;
				}
				Intent intent = new Intent(MyVehicleDetailActivity.this, MyVehcileBasicEdit.class);
				intent.putExtra("json", basicProperty.toString());
				intent.putExtra("defaultSpeed", defaultSpeed);
				startActivityForResult(intent, 100);
			}
		});
		propertyList = (LinearLayout) findViewById(R.id.vehicle_props);
		loadFile();
	}

	void loadFile() {
		String objId = MyApplication.getCurrentVehicle().objId;
		netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), null);
		netPost("queryVehicleServiceDef", PackagePostData.queryVehicleServiceDef(objId), VehicleServiceBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadFile();
		}
	}

	/** Codes show as their VehicleDict labels, displacements with their unit. */
	static String shownValue(String key, String value) {
		if ("transmissionType".equals(key)) {
			return VehicleDict.mapValue(value, VehicleDict.transmissionCodes, VehicleDict.transmissionLabels);
		} else if ("fuelType".equals(key)) {
			return VehicleDict.mapValue(value, VehicleDict.gasolineGrades, VehicleDict.gasolineGradeLabels);
		} else if ("emissionStd".equals(key)) {
			return VehicleDict.mapValue(value, VehicleDict.emissionCodes, VehicleDict.emissionLabels);
		} else if ("vehicleType".equals(key)) {
			return VehicleDict.mapValue(value, VehicleDict.vehicleTypeCodes, VehicleDict.vehicleTypeLabels);
		} else if ("serviceType".equals(key)) {
			return VehicleDict.mapValue(value, VehicleDict.vehicleUseCodes, VehicleDict.vehicleUseLabels);
		} else if ("engineDisplacement".equals(key)) {
			return CommonUtils.formatValue(value);
		}
		// Keys not listed above, such as licensePlateNo or color, show their raw value.
		return value;
	}

	private void addRow(int label, String value) {
		TextView row = new TextView(this);
		row.setPadding(0, 8, 0, 8);
		// An empty value is replaced by the no_setvalue text, so a missing color shows its label,
		// a full-width colon, then that text.
		row.setText(getString(label) + "：" + (CommonUtils.isEmpty(value) ? getString(R.string.no_setvalue) : value));
		propertyList.addView(row);
	}

	private void showFile() {
		// The list is rebuilt from scratch each time, so rows never pile up across the two
		// responses or a reload.
		propertyList.removeAllViews();
		if (basicProperty != null) {
			for (int i = 0; i < KEYS.length; i++) {
				addRow(LABELS[i], shownValue(KEYS[i], basicProperty.optString(KEYS[i])));
			}
		}
		addRow(R.string.vehicle_default_speed, defaultSpeed);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		if ("vehicleProperty".equals(message.threadName)) {
			// A missing basicProperty object makes this null, and showFile then lists only the
			// speed row.
			basicProperty = message.rjson.detail.optJSONObject("basicProperty");
		} else if ("queryVehicleServiceDef".equals(message.threadName)) {
			VehicleServiceBean bean = (VehicleServiceBean) message.responsebean;
			// Every attribute of every service overwrites defaultSpeed, so the last one in the
			// list wins; if there are none, the previous value stays.
			for (VehicleServiceBean.VehicleService service : bean.detail.vehicleServiceList) {
				for (VehicleServiceBean.Attr attr : service.attrList) {
					defaultSpeed = attr.attributeValue;
				}
			}
		}
		// Runs after every successful response, including ones that only the superclass handles.
		showFile();
	}
}
