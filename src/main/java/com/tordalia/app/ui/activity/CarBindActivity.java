/*
 * A paged list of the user's vehicles, loaded one page at a time as the list is scrolled to its
 * bottom. Each reply is merged into the static boundVehicles list, which backs the adapter. The
 * adapter is shared through MyApplication with the add screen and the detail screens. When one of
 * them returns RESULT_OK, the adapter is redrawn without reloading from the server.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

public class CarBindActivity extends BaseActivtiy implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


	private MyFootView footView;
	/**
	 * Zero-based page index, taken from each non-empty reply's pageNo.
	 */
	private int currentPage = 0;
	/**
	 * Page count from the last non-empty reply; it is 0 until one arrives.
	 */
	private int totalPages = 0;



	/**
	 * True means another page may be requested. It is set when a non-empty page arrives and
	 * cleared as the next request goes out, so each page triggers at most one further load.
	 */
	private boolean loading = false;


	private ListView listView;
	public VehicleAdapter vehicleAdapter;
	/**
	 * Static, so it outlives this screen. A later page with a null or empty list keeps whatever
	 * list was stored before.
	 */
	public  static ArrayList<VehicleBean.Vehicle> boundVehicles;	//放置默认车辆最初的列表。

	/**
	 * The reply comes back to uiSuccess under the thread name "carBind".
	 */
	public void loadVehicles(){
		footView.showLoading();
		netPost("carBind", PackagePostData.getGrantedVehicleList(currentPage), VehicleBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100 && resultCode==RESULT_OK){
			// No reload here, because the add screen already appended its vehicle to this shared
			// adapter.
			if(vehicleAdapter.getCount()>0){
				footView.showText(getString(R.string.getalldata));
			}else{
				footView.showText(getString(R.string.noData));
			}
			vehicleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// An isbind of "0" opens the unbound-vehicle screen; any other value opens the bound one.
		// The vehicle and the adapter are handed over through MyApplication, and code 100 brings
		// the result back to onActivityResult.
		if (vehicleAdapter.getVehicle(position).isbind.equals("0")) {
			intent = new Intent(this, CarSetNoActivity.class);
		} else {
			intent = new Intent(this, CarSetHasActivity.class);
		}
		MyApplication.putData(VehicleAdapter.KEY_VEHICLE, vehicleAdapter.getVehicle(position));
		MyApplication.putData(VehicleAdapter.KEY_ADAPTER, vehicleAdapter);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page when the last row is visible, the current page is not the last, and
		// a page is not already pending. For example, with 3 pages, reaching the bottom on page 0
		// requests page 1, and on page 2 nothing more is requested.
		if (totalItemCount > 0 && currentPage != totalPages - 1 && firstVisibleItem + visibleItemCount >= totalItemCount && loading) {
			loading = false;
			currentPage++;
			loadVehicles();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbind_main);

		setTitleText(getString(R.string.vechilemanage));
		setRightButton(R.string.addvehicle_title, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.putData(VehicleAdapter.CACHE_KEY, vehicleAdapter);
				startActivityForResult(new Intent(CarBindActivity.this, CarAddActivity.class), 100);
			}
		});
		listView = (ListView) findViewById(R.id.carInfoListView);
		listView.setOnScrollListener(this);
		footView = new MyFootView(this);
		// The footer is added as not selectable, so item clicks reach only real rows.
		listView.addFooterView(footView, null, false);
		vehicleAdapter = new VehicleAdapter(this);
		listView.setAdapter(vehicleAdapter);
		listView.setOnItemClickListener(this);
		loadVehicles();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void uiError(OFNetMessage result) {
		// On an error the list is emptied and the adapter set again, so the footer's no-data text
		// stands alone.
		vehicleAdapter.setVehicles(null);
		listView.setAdapter(vehicleAdapter);
		vehicleAdapter.notifyDataSetChanged();

		footView.showText(getString(R.string.noData));
	}

	@Override
	public void uiFailure(OFNetMessage result) {

		vehicleAdapter.setVehicles(null);
		listView.setAdapter(vehicleAdapter);
		vehicleAdapter.notifyDataSetChanged();

		footView.showText(getString(R.string.noData));

	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		super.uiSuccess(result);
		String callbackType = result.threadName;
		if ("carBind".equals(callbackType)) {
			VehicleBean vehicleBean = (VehicleBean) result.responsebean;
			// A first page replaces the list (an empty one empties it); a later page is added.
			if (vehicleBean != null && vehicleBean.pageNo == 0 && (vehicleBean.detail.vehicleList == null || vehicleBean.detail.vehicleList.isEmpty())) {
				boundVehicles = null;
			} else if (vehicleBean != null && vehicleBean.detail.vehicleList != null && vehicleBean.detail.vehicleList.size() > 0) {
				if (vehicleBean.pageNo > 0 && boundVehicles != null) {
					boundVehicles.addAll(vehicleBean.detail.vehicleList);
				} else {
					boundVehicles=vehicleBean.detail.vehicleList;
				}
				// Paging state moves only on a non-empty page, so an empty later page leaves
				// loading false and stops further loads.
				currentPage = vehicleBean.pageNo;
				totalPages = vehicleBean.pages;
				loading = true;
			}
			// Keeps the adapter from getting null when the very first reply was empty.
			if (boundVehicles==null){
				boundVehicles=new ArrayList<VehicleBean.Vehicle>();	//如果为第一次就是没有绑定的或者空！
			}
			vehicleAdapter.setVehicles(boundVehicles);

			if(boundVehicles.size()>0){
				footView.showText(getString(R.string.getalldata));
			}else{
				footView.showText(getString(R.string.noData));
			}
			vehicleAdapter.notifyDataSetChanged();
		}
	}

}
