/*
 * A form that registers one new vehicle for the current user and hands it back to the screen that
 * opened it. Brand, model, style, displacement, gearbox and fuel type are chosen through dialogs,
 * and each dialog's callback stores both the text shown and the code sent. A new brand clears
 * everything chosen after it, and a new model clears style and displacement, so the choices run
 * brand, then model, then style. Submitting checks the fields and posts "addVehicle". When that
 * succeeds, the vehicle is added to the adapter shared through MyApplication and
 * "initVehicleServiceDef" is posted, and that reply closes the screen with RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleAdapter;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.info.VehicleDict;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.BrandSelectDialog2;
import com.tordalia.app.ui.dialog.BrandSelectListener;
import com.tordalia.app.ui.dialog.CustomDisplacementDialog;
import com.tordalia.app.ui.dialog.CustomEmissionsDialog;
import com.tordalia.app.ui.dialog.DisplacementPickDialog;
import com.tordalia.app.ui.dialog.FuelTypeDialog;
import com.tordalia.app.ui.dialog.OilTypeSelectListener;
import com.tordalia.app.ui.dialog.OilTypeSelectResult;
import com.tordalia.app.ui.dialog.StyleSelectDialog;
import com.tordalia.app.ui.dialog.StyleSelectListener;
import com.tordalia.app.ui.dialog.StyleSelectResult;
import com.tordalia.app.ui.dialog.TransmissionTypeDialog;
import com.tordalia.app.ui.dialog.VehicleStyle;
import com.tordalia.app.ui.dialog.VehicleStyleDialog;
import com.tordalia.app.ui.dialog.VehicleStyleListener;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.StringUtils;
import com.google.zxing.client.android.CaptureActivity;

public class CarAddActivity extends BaseActivtiy implements View.OnClickListener, BrandSelectListener, StyleSelectListener,
		VehicleStyleListener, OilTypeSelectListener {
	private EditText plateNoInput;//车牌号
	private EditText brandInput;//品牌
	private EditText ownerNameInput;//联系人
	private EditText vinInput;//vin码
	private EditText modelInput;//型号
	private EditText styleInput;//车型
	private EditText oilTypeInput;//燃料种类
	EditText displacementInput;//排量
	EditText gearboxInput;//变速箱类型
	private Button submitButton;
	private Button skipButton;//跳过
	/**
	 * Set only by onBrandSelected; submitting needs it non-empty.
	 */
	private String brandId;//车的品牌id
	/**
	 * Holds the id of the chosen model, not the style. It is cleared when a new brand is picked,
	 * and the style dialog and the displacement field both need it.
	 */
	private String styleId;//车型号
	/**
	 * Filled with the chosen VehicleStyle's styleId. While it is non-empty, tapping the gearbox
	 * field opens nothing.
	 */
	private String gearboxCode;
	private String oilTypeCode;
	/**
	 * Decides what tapping the displacement field does. Empty opens the free-text dialog, "1" (set
	 * when a style is chosen) opens nothing, and any other value opens the pick dialog seeded with
	 * it.
	 */
	private String displacementCode;
	/**
	 * Transmission code sent with the vehicle. It comes either from the chosen style or from the
	 * gearbox dialog.
	 */
	String gearboxType;//变速箱类型
	/**
	 * Created on the first tap and reused afterwards, so its listener is attached only once.
	 */
	private TransmissionTypeDialog gearboxDialog;
	private LinearLayout quickMarkButton;
	private LinearLayout explainLayout;
	/**
	 * The caller's list adapter; the new vehicle is appended to it once the server confirms the
	 * add.
	 */
	private VehicleAdapter vehicleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_add);
		findViewById(R.id.actionbar).setVisibility(View.VISIBLE);
		setTitleText(getString(R.string.addvehicle_title));
		findViewById(R.id.topImage).setVisibility(View.INVISIBLE);
		// The opening screen must store its adapter under CACHE_KEY before starting this one;
		// CarBindActivity does so from its right-hand button.
		vehicleAdapter = (VehicleAdapter) MyApplication.getData(VehicleAdapter.CACHE_KEY);
		plateNoInput = (EditText) this.findViewById(R.id.et_lpno);
		brandInput = (EditText) this.findViewById(R.id.tv_brand);//品牌
		brandInput.setOnClickListener(CarAddActivity.this);
		ownerNameInput = (EditText) this.findViewById(R.id.et_idName);//联系人
		vinInput = (EditText) this.findViewById(R.id.et_vin);//vin
		modelInput = (EditText) this.findViewById(R.id.et_model);//型号
		modelInput.setOnClickListener(CarAddActivity.this);
		styleInput = (EditText) this.findViewById(R.id.et_styleId);//选择车型
		styleInput.setOnClickListener(this);
		displacementInput = (EditText) this.findViewById(R.id.et_displacement);//排量
		displacementInput.setOnClickListener(this);
		gearboxInput = (EditText) this.findViewById(R.id.et_transmission);//变速箱类型
		gearboxInput.setOnClickListener(this);
		oilTypeInput = (EditText) this.findViewById(R.id.fueltype);//燃料种类
		oilTypeInput.setOnClickListener(this);
		quickMarkButton = (LinearLayout) this.findViewById(R.id.quickMarkBtn);
		quickMarkButton.setOnClickListener(this);
		explainLayout = (LinearLayout) this.findViewById(R.id.explain);
		explainLayout.setOnClickListener(this);
		submitButton = (Button) this.findViewById(R.id.btn_add);
		submitButton.setOnClickListener(this);
		skipButton = (Button) this.findViewById(R.id.btn_skip);
		skipButton.setVisibility(View.GONE);
		findViewById(R.id.viewBrond).setVisibility(View.GONE);
	}

	String appInfoKey = VehicleDict.unitSuffix;

	/**
	 * Checks run in order and only the first failure shows a toast. The order is plate, brand,
	 * model id, displacement text and fuel code. The VIN is optional, but a non-empty one must
	 * pass StringUtils.isValidVin and be exactly 17 characters once trimmed. Both sending branches
	 * build the same request, with the displacement text passed through
	 * CommonUtils.formatDisplacement.
	 */
	private void submitVehicle() {
		if (TextUtils.isEmpty(plateNoInput.getText().toString())) {
			showToast(getResources().getString(R.string.vehicleIdnotnull) + "!");
		} else if (TextUtils.isEmpty(brandId)) {
			showToast(getResources().getString(R.string.selectCarBrand));
		} else if (TextUtils.isEmpty(styleId)) {
			showToast(getResources().getString(R.string.selectCarStyle));
		} else if (TextUtils.isEmpty(displacementInput.getText().toString())) {
			Toast.makeText(this, "请选择排量!", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(oilTypeCode)) {
			showToast(getResources().getString(R.string.selectOilType));
		} else if (!TextUtils.isEmpty(vinInput.getText().toString().trim())) {
			if (!StringUtils.isValidVin(vinInput.getText().toString().trim())) {
				showToast(getResources().getString(R.string.vinerror));
				return;
			}
			if (vinInput.getText().toString().trim().length() != 17) {
				showToast(getResources().getString(R.string.vin_length_error));
				return;
			}
			// The progress key matches the thread name, so the reply arrives in uiSuccess as
			// "addVehicle".
			showProgress("", "addVehicle");
			netPost("addVehicle", PackagePostData.addVehicle(plateNoInput.getText().toString(), brandId, ownerNameInput
					.getText().toString(), vinInput.getText().toString(), styleId, oilTypeCode, "", engineNo, frameNo,
					MyApplication.getUserInfo().userId, gearboxCode, CommonUtils.formatDisplacement(displacementInput.getText().toString()), gearboxType),
					RegisterBean.class);
		} else {
			showProgress("", "addVehicle");
			netPost("addVehicle", PackagePostData.addVehicle(plateNoInput.getText().toString(), brandId, ownerNameInput.getText()
					.toString(), vinInput.getText().toString(), styleId, oilTypeCode, "", engineNo, frameNo,
					MyApplication.getUserInfo().userId, gearboxCode, CommonUtils.formatDisplacement(displacementInput.getText().toString()), gearboxType),
					RegisterBean.class);
		}

	}

	/**
	 * Turns a transmission code into its label: "0" gives AT, "1" MT, "2" CVT and "3" DSG. Any
	 * other value, null included, gives AMT; for example "7" shows AMT.
	 */
	public String getTransmissionName(String type) {
		if ("0".equals(type)) {
			return this.getResources().getString(R.string.AT);
		} else if ("1".equals(type)) {
			return this.getResources().getString(R.string.MT);
		} else if ("2".equals(type)) {
			return this.getResources().getString(R.string.CVT);
		} else if ("3".equals(type)) {
			return this.getResources().getString(R.string.DSG);
		} else {
			return this.getResources().getString(R.string.AMT);
		}
	}

	/*
	 * 自定义排量
	 */
	public void showCustomEmissionsDialog() {
		// The input is numeric and limited to 3 digits, and the checkbox switches the unit label
		// between T (checked) and L (unchecked).
		final CustomEmissionsDialog dialog = new CustomEmissionsDialog(this);
		final MyEditText editText = (MyEditText) dialog.findViewById(R.id.et_input);
		CheckBox unitCheckBox = (CheckBox) dialog.findViewById(R.id.unit);
		final TextView unitName = (TextView) dialog.findViewById(R.id.unitname);
		editText.setHintRes(R.string.customemissions);
		editText.setNumberMode();
		editText.setDigitLimit(3);
		editText.requestInputFocus();
		unitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					unitName.setText(getResources().getString(R.string.T));
				} else {
					unitName.setText(getResources().getString(R.string.L));
				}
			}
		});
		((Button) dialog.findViewById(R.id.alert_dialog_CancelBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invalid input leaves the dialog open with its error shown; only valid input gets
				// the toast and the dismiss.
				if (!editText.isInputValid()) {
					editText.showInputError();
					return;
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.custombacklight), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		((Button) dialog.findViewById(R.id.alert_dialog_OkBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same check as the cancel button, so neither button closes the dialog while the
				// input is invalid.
				if (!editText.isInputValid()) {
					editText.showInputError();
					return;
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.custombacklight), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBrandSelected(BrandBean.Brand brand) { // 品牌选择视图类 回调
		brandInput.setText(brand.name);
		brandId = brand.id;
		modelInput.setText("");
		styleId = "";
		styleInput.setText("");
	}

	@Override
	public void onStyleSelected(StyleSelectResult selectStyle) {
		modelInput.setText(selectStyle.name);
		styleId = selectStyle.id;
		styleInput.setText("");
		gearboxCode = "";
		displacementCode = selectStyle.displacementCode;
		displacementInput.setText("");
	}

	@Override
	public void onStyleSelected(VehicleStyle selectStyle) {// 车型选择视图类 回调
		styleInput.setText(selectStyle.styleName);
		gearboxCode = selectStyle.styleId;
		displacementCode = "1";
		displacementInput.setText(selectStyle.displacement);
		gearboxInput.setText(getTransmissionName(selectStyle.transmissionType));
		gearboxType = selectStyle.transmissionType;
	}

	@Override
	public void onOilTypeSelected(OilTypeSelectResult oilType) {
		oilTypeInput.setText(oilType.label);
		// This code, not the label, is what submit checks and sends.
		oilTypeCode = oilType.code;
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		String callbackType = result.threadName;
		if ("addVehicle".equals(callbackType)) {
			RegisterBean rb = (RegisterBean) result.responsebean;
			// A result of 0 means success; any other value shows the server's resultNote and
			// leaves the form as it is.
			if (rb.result == 0) {
				showToast(getResources().getString(R.string.addSucc));
				// A local copy is built from the form and the returned objId. isbind is "0", so
				// tapping it in CarBindActivity opens CarSetNoActivity.
				VehicleBean.Vehicle newV = new VehicleBean.Vehicle();
				newV.objId = rb.detail.objId;
				newV.idName = ownerNameInput.getText().toString();
				newV.isbind = "0";
				newV.lpno = plateNoInput.getText().toString();
				vehicleAdapter.addVehicle(newV);
				vehicleAdapter.notifyDataSetChanged();
				// The service setup needs the objId that the add returned, which is why it runs
				// only after a successful add.
				initServiceDef(rb.detail.objId);
			} else {
				showToast(rb.resultNote);
			}
		} else if ("initVehicleServiceDef".equals(callbackType)) {
			// RESULT_OK tells CarBindActivity to refresh its footer and redraw the adapter it
			// shares with this screen.
			setResult(RESULT_OK);
			finish();
			// The Handler belongs to the UI thread's looper, so the runnable still runs 5 seconds
			// after the screen has finished. It clears the stopped flag and then starts the news
			// thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// 执行接收动态信息的动作
					MyApplication.getInstance().newsThreadStopped = false;
					DownNewsThreadController.getInstance().start();
				}

			}, 5000);
		}
	}

	/**
	 * Posts with two empty strings besides the objId; the reply comes back to uiSuccess as
	 * "initVehicleServiceDef".
	 */
	public void initServiceDef(String objId) {
		netPost("initVehicleServiceDef",
				PackagePostData.initVehicleServiceDef(objId, "", ""), RegisterBean.class);
	}

	@Override
	public void onClick(View v) {
		// Opening the brand dialog clears displacement, gearbox and fuel type first.
		if (v.getId() == brandInput.getId()) {
			BrandSelectDialog2 selectDialog = new BrandSelectDialog2(this, "", "", "1");
			selectDialog.setShowAll(false);
			selectDialog.setListener(this);
			displacementCode = "";
			displacementInput.setText("");
			gearboxInput.setText("");
			gearboxType = "";
			gearboxCode = "";
			oilTypeInput.setText("");
			oilTypeCode = "";
			selectDialog.show();
		} else if (v.getId() == modelInput.getId()) {
			// Only null is refused here, while the style field below also refuses an empty id.
			if (brandId != null) {
				StyleSelectDialog styleDialog = new StyleSelectDialog(this, brandId, "", "");
				styleDialog.setListener(CarAddActivity.this);
				styleDialog.show();
			} else {
				showToast(getResources().getString(R.string.selectBrand));
			}
		} else if (v.getId() == styleInput.getId()) {
			// The style dialog is loaded by model id, so it needs both a brand and a model.
			if (StringUtils.isEmpty(brandId)) {
				showToast(getResources().getString(R.string.selectBrand));
			} else if (StringUtils.isEmpty(styleId)) {
				showToast(getResources().getString(R.string.selectType));
			} else {
				VehicleStyleDialog styleDialog = new VehicleStyleDialog(this, styleId, "", "");
				styleDialog.setOnStyleSelectListener(CarAddActivity.this);
				styleDialog.show();
			}
		} else if (v.getId() == oilTypeInput.getId()) {
			FuelTypeDialog fuelDialog = new FuelTypeDialog(this, getResources().getString(R.string.selectOilType));
			fuelDialog.setListener(this);
			fuelDialog.show();
		} else if (v.getId() == submitButton.getId()) {
			submitVehicle();
		} else if (v.equals(quickMarkButton)) {
			// Request code 100 is matched in onActivityResult, which puts the scanned text into
			// the VIN field.
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 100);
		} else if (v.equals(explainLayout)) {
			Intent intent = new Intent(this, AppHelpActivity.class);
			intent.putExtra("requested_page_key", "1");
			startActivity(intent);
		} else if (v.getId() == displacementInput.getId()) {
			// Needs a model first, because the model pick sets displacementCode.
			if (TextUtils.isEmpty(styleId)) {
				Toast.makeText(this, getString(R.string.selectCarStyle), Toast.LENGTH_SHORT).show();
			} else {
				// No code from the model means no list to pick from, so a free-text dialog lets
				// the user type the displacement.
				if (TextUtils.isEmpty(displacementCode)) {
					final CustomDisplacementDialog customDisplacementDialog = new CustomDisplacementDialog(this, "自定义排量");
					customDisplacementDialog.setListener(new CustomDisplacementDialog.OnEditDialogListener() {

						@Override
						public void onfinish(String txt) {
							displacementInput.setText(txt);
							customDisplacementDialog.dismiss();
						}

						@Override
						public void oncancel() {
							customDisplacementDialog.dismiss();
						}
					});
					customDisplacementDialog.show();
				} else if (!"1".equals(displacementCode) || CommonUtils.isEmpty(displacementCode)) {
					DisplacementPickDialog displacementPickDialog = new DisplacementPickDialog(this, displacementCode);
					displacementPickDialog.setListener(new DisplacementPickDialog.OnEditDialogListener() {
						@Override
						public void onfinish(String txt) {
							displacementInput.setText(txt);
						}

						@Override
						public void oncancel() {

						}
					});
					displacementPickDialog.show();
				}
			}
		} else if (v.equals(gearboxInput)) {
			// The dialog opens only while no style is chosen. Its callback sets the label and
			// gearboxType but leaves gearboxCode empty, so the field stays tappable.
			if (CommonUtils.isEmpty(gearboxCode)) {
				if (gearboxDialog == null) {
					gearboxDialog = new TransmissionTypeDialog(this, "请选择变速箱");
					gearboxDialog.setListener(new TransmissionTypeDialog.OnGearboxEditDialogListener() {

						@Override
						public void onfinish(String txt, String gearboxType) {
							gearboxInput.setText(txt);
							// The callback's gearboxType parameter shadows the field, hence the
							// qualified name.
							CarAddActivity.this.gearboxType = gearboxType;
						}

						@Override
						public void oncancel() {
						}
					});
				}
				gearboxDialog.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The scanned text is put into the field as it is; it is checked as a VIN only on
			// submit.
			String result = intent.getStringExtra("SCAN_RESULT");
			vinInput.setText(result);
		}
	}

	String engineNo;
	String frameNo;

}
