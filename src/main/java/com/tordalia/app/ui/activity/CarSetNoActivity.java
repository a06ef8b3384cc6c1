/*
 * Manages a vehicle with no device bound: it shows the service period, deletes the vehicle after
 * confirmation, and binds a device whose ID is typed or scanned. Binding takes two requests:
 * validateDevice sends the ID, and its success reply either binds at once or first shows the
 * server's warning in a confirm dialog. The vehicle and the shared adapter come from
 * MyApplication's cache under VehicleAdapter's keys. After a bind, both are put back in the cache
 * and CarSetHasActivity takes over, just as that screen returns here after an unbind.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleAdapter;
import com.tordalia.app.bean.GetCurrentServicePeriodBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.widget.BaseDialog;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.tordalia.oxygen.widget.ConfirmDialog.OnConfirmListener;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONException;

public class CarSetNoActivity extends BaseActivtiy implements OnClickListener {

	private TextView titleText;
	private SettingItem delItem;
	private EditText equipIdInput;
	private LinearLayout scanButton;
	private Button bindButton;
	private TextView beginText, limitText, endText;
	private VehicleBean.Vehicle vehicle;
	private VehicleAdapter adapter;

	/**
	 * The reply is handled in uiSuccess, which removes the vehicle from the shared adapter and
	 * closes the screen.
	 */
	public void deleteVehicle() {
		netPost("carDelete", PackagePostData.delVehicle(vehicle.objId), null);
		showProgressDialog(getString(R.string.carDel), "carDelete");
	}

	/**
	 * Sends the ID as currently typed, with the vehicle and the logged-in user's id; called only
	 * once validation has succeeded.
	 */
	public void bindDevice() {
		showProgressDialog(getString(R.string.Binding), "bindDeviceVehicle");
		netPost("bindDeviceVehicle",
				PackagePostData.bindDeviceVehicle(equipIdInput.getText().toString(), vehicle.objId,
						MyApplication.getUserInfo().userId), null);
	}

	public void loadServicePeriod() {
		netPost("getCurrentServicePeriod", PackagePostData.getCurrentServicePeriod(vehicle.objId),
				GetCurrentServicePeriodBean.class);
	}

	/**
	 * An empty ID shows a prompt and sends nothing; otherwise the ID goes to the server for
	 * checking, with two of its arguments passed as empty strings.
	 */
	public void validateDevice() {
		if (CommonUtils.isEmpty(equipIdInput.getText().toString())) {
			showToast(getString(R.string.inputCarId));
			return;
		} else {
			showProgressDialog(getString(R.string.pleaseWait), "validateDevice");
			netPost("validateDevice",
					PackagePostData.validateDevice("", equipIdInput.getText().toString(), vehicle.objId, ""), null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100: {
			if (resultCode == RESULT_OK) {
				// Request code 100 is the one used when starting the scanner; the scanned text
				// replaces whatever was typed in the ID field.
				String result = data.getStringExtra("SCAN_RESULT");
				equipIdInput.setText(result);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == this.delItem.getId()) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setDialogTitleText(getString(R.string.carDel));
			confirmDialog.setDialogMessage(getString(R.string.sureDelCar) + vehicle.idName);
			confirmDialog.setOnConfirmListener(new OnConfirmListener() {

				@Override
				public void onSubmit(BaseDialog dialog) {
					deleteVehicle();
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
		} else if (v.getId() == this.bindButton.getId()) {
			// Binding always starts with validation rather than calling bindDevice directly.
			validateDevice();
		} else if (v.equals(scanButton)) {
			Intent scanIntent = new Intent(CarSetNoActivity.this, CaptureActivity.class);
			// Opens the ZXing capture screen and expects its result in onActivityResult under
			// request code 100.
			startActivityForResult(scanIntent, 100);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_set_no);
		setTitleText(getString(R.string.carSet));
		vehicle = (VehicleBean.Vehicle) MyApplication.getCache(VehicleAdapter.KEY_VEHICLE);
		adapter = (VehicleAdapter) MyApplication.getCache(VehicleAdapter.KEY_ADAPTER);
		titleText = (TextView) findViewById(R.id.title);
		if (vehicle != null) {
			titleText.setText(vehicle.getLpnoName());
		}

		delItem = (SettingItem) findViewById(R.id.delEquip);
		delItem.setOnClickListener(this);
		equipIdInput = (EditText) findViewById(R.id.equipIdEdit);
		scanButton = (LinearLayout) findViewById(R.id.quickMarkBtn);
		scanButton.setOnClickListener(this);
		bindButton = (Button) findViewById(R.id.bindButton);
		bindButton.setOnClickListener(this);
		beginText = (TextView) findViewById(R.id.beginContent);
		limitText = (TextView) findViewById(R.id.limitContent);
		endText = (TextView) findViewById(R.id.endContent);

		loadServicePeriod();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// A failed period lookup is ignored so that the screen stays usable; other error replies
		// go to the base handling.
		if ("getCurrentServicePeriod".equals(msg.threadName)) {

		} else {
			super.uiError(msg);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("carDelete".equals(threadName)) {
			// Removes the vehicle from the list adapter shared with the previous screen, so that
			// list drops the deleted vehicle.
			adapter.removeVehicle(vehicle);
			adapter.notifyDataSetChanged();
			showToast(getString(R.string.delSuss));
			setResult(RESULT_OK);
			this.finish();
			Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 5000);
		} else if ("bindDeviceVehicle".equals(threadName)) {
			showToast(getString(R.string.bindSuss));
			// Marks the shared vehicle as bound before handing it to the bound-vehicle screen
			// through the cache.
			vehicle.isbind = "1";
			Intent intent = new Intent(this, CarSetHasActivity.class);
			MyApplication.putCache(VehicleAdapter.KEY_VEHICLE, vehicle);
			MyApplication.putCache(VehicleAdapter.KEY_ADAPTER, adapter);
			startActivity(intent);
			adapter.notifyDataSetChanged();
			this.finish();
		} else if ("validateDevice".equals(threadName)) {
			try {
				// An empty "alertMess" means there is nothing to warn about and the bind proceeds
				// at once; otherwise the user must confirm the warning first.
				String warnString = msg.rjson.detail.getString("alertMess");
				if (CommonUtils.isEmpty(warnString)) {
					bindDevice();
				} else {
					final ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setDialogTitle(R.string.remind);
					dialog.setDialogMessage(warnString);
					dialog.setCancelText(getString(R.string.cancel));
					dialog.setOnConfirmListener(new OnConfirmListener() {

						@Override
						public void onSubmit(BaseDialog dialog) {
							bindDevice();
						}
					});
					dialog.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("getCurrentServicePeriod".equals(threadName)) {
			GetCurrentServicePeriodBean bean = (GetCurrentServicePeriodBean) msg.responsebean;
			beginText.setText(bean.detail.contractStartDate);
			// The period count is shown with a fixed suffix appended.
			limitText.setText(bean.detail.guaranteePeriod + "月");
			endText.setText(bean.detail.contractEndDate);
		}
	}
}
