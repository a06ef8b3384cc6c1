/*
 * A paged list of public vehicles around a point, built on AbstractPathLikeListActivity, which
 * keeps the list, adapter, page number and footer. The point is read from the intent's "latitude"
 * and "longitude" string extras. Each location change rewrites those extras and restarts the list
 * from page 0. Tapping a row opens AddressPickActivity with that vehicle.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.apai.chixingtianxia.R;
import com.tordalia.app.adapter.PublicCarAdapter;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

public class CarForPublicListActivity extends AbstractPathLikeListActivity<VehicleListBean.Vehicle> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initList(R.string.public_car_list_title, new PublicCarAdapter(this, listWidth));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VehicleListBean.Vehicle vehicle = (VehicleListBean.Vehicle) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CarForPublicListActivity.this, AddressPickActivity.class);
				intent.putExtra("latitude", vehicle.latitude);
				intent.putExtra("longitude", vehicle.longitude);
				intent.putExtra("vehicleId", vehicle.vehicleId);
				intent.putExtra("vehicleBean", vehicle);
				startActivity(intent);
			}
		});
		// Each location change restarts paging around the new location.
		MapHelper.setOnLocationChangeListener(new MapHelper.OnLocationChangeListener() {

			@Override
			public void onLocationChanged(AMapLocation aLocation) {
				// The extras are written as strings because loadData reads them back with
				// getStringExtra.
				getIntent().putExtra("latitude", aLocation.getLatitude() + "");
				getIntent().putExtra("longitude", aLocation.getLongitude() + "");
				refreshVehicles();
			}
		});
	}
	
	@Override
	protected void loadData() {
		showLoading("findVehicleListByPoint");
		// With no intent no request is sent, so the loading state shown above stays in place.
		if (getIntent() != null) {
			String longitude = getIntent().getStringExtra("longitude");
			String latitude = getIntent().getStringExtra("latitude");
			footView.showLoading();
			netPost("findVehicleListByPoint", PackagePostData.findVehicleListByPoint(latitude, longitude, pageNo),VehicleListBean.class);
		}
	}
	
	protected void refreshVehicles(){
		// Resets the paging state and empties the shown list before requesting page 0, so the new
		// location's vehicles do not mix with the old ones.
		finished = false;
		pageNo = 0;
		adapter.getItems().clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		// The reply's vehicle list goes to the base class, which shows it.
		VehicleListBean vehicleListBean = (VehicleListBean) result.responsebean;
		super.showData(result, vehicleListBean.detail.vehicleList);
	}

}
