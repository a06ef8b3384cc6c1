/*
 * Shows the service contract period of a vehicle that has a device bound, and unbinds that device
 * after the user confirms. The vehicle and the shared list adapter are read from MyApplication's
 * cache under VehicleAdapter's keys, so the caller must store both before starting this screen. A
 * successful unbind sets isbind to "0", stores both objects in the cache again and switches to
 * CarSetNoActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tordalia.oxygen.widget.BaseDialog;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.tordalia.oxygen.widget.ConfirmDialog.OnConfirmListener;

public class CarSetHasActivity extends BaseActivtiy implements OnClickListener {

	private TextView titleText;
	private TextView beginText, limitText, endText;
	private SettingItem unbindItem;
	/**
	 * Read from the cache in onCreate; the period request and both dialogs dereference it without
	 * a null check.
	 */
	VehicleBean.Vehicle vehicle;
	private VehicleAdapter adapter;

	/**
	 * Started from onCreate; the reply fills the start, limit and end labels in uiSuccess.
	 */
	public void loadServicePeriod() {
		netPost("getCurrentServicePeriod", PackagePostData.getCurrentServicePeriod(vehicle.objId),
				GetCurrentServicePeriodBean.class);
	}

	public void unbindDevice(String objId) {
		// The request goes out before the progress dialog, which shares the request's tag.
		netPost("carRemoveBind", PackagePostData.unBindDeviceVehicle(objId, null), null);
		showProgressDialog(getString(R.string.carRemoveBind), "carRemoveBind");
	}

	@Override
	public void onClick(View v) {
		// Views are compared by id; unbindItem is the only view this screen registers with this
		// listener.
		if (v.getId() == this.unbindItem.getId()) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setDialogTitle(R.string.remind);
			confirmDialog.setDialogMessage(getString(R.string.sureRemoveBind) + vehicle.idName);
			confirmDialog.setCancelText(getString(R.string.cancel));
			confirmDialog.setOnConfirmListener(new OnConfirmListener() {

				@Override
				public void onSubmit(BaseDialog dialog) {
					unbindDevice(vehicle.objId);
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_set_has);
		setTitleText(getString(R.string.carSet));
		vehicle = (VehicleBean.Vehicle) MyApplication.getCache(VehicleAdapter.KEY_VEHICLE);
		adapter = (VehicleAdapter) MyApplication.getCache(VehicleAdapter.KEY_ADAPTER);

		titleText = (TextView) findViewById(R.id.title);
		if (vehicle != null) {
			titleText.setText(vehicle.getLpnoName());
		}
		beginText = (TextView) findViewById(R.id.beginContent);
		limitText = (TextView) findViewById(R.id.limitContent);
		endText = (TextView) findViewById(R.id.endContent);
		unbindItem = (SettingItem) findViewById(R.id.unBindSelect);
		unbindItem.setOnClickListener(this);

		loadServicePeriod();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Marks the result OK after any successful reply, including the period load, so the caller
		// sees OK even when nothing was changed.
		setResult(RESULT_OK);
		String threadName = msg.threadName;
		if ("carRemoveBind".equals(threadName)) {
			// Updates the shared vehicle object, so the adapter's list shows it as unbound after
			// the notify below.
			vehicle.isbind = "0";
			this.finish();
			Intent intent = new Intent(this, CarSetNoActivity.class);
			MyApplication.putCache(VehicleAdapter.KEY_VEHICLE, vehicle);
			MyApplication.putCache(VehicleAdapter.KEY_ADAPTER, adapter);
			startActivity(intent);
			adapter.notifyDataSetChanged();
		} else if ("getCurrentServicePeriod".equals(threadName)) {
			GetCurrentServicePeriodBean bean = (GetCurrentServicePeriodBean) msg.responsebean;
			beginText.setText(bean.detail.contractStartDate);
			// The period count is shown with a fixed suffix appended.
			limitText.setText(bean.detail.guaranteePeriod + "月");
			endText.setText(bean.detail.contractEndDate);
		}
	}
}
