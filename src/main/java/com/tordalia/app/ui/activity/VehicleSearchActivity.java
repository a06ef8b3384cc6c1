/*
 * Adds a search bar as the first header row of the paged list of AbstractPathLikeListActivity. The
 * search button resets paging and calls loadData, which posts one "searchVehicle" page for the
 * chosen key and query. uiSuccess passes the returned vehicles to showData. A tapped row is put in
 * the app cache under "show_car" before SingleCarMapActivity starts.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PublicCarAdapter;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

/**
 * Searches public vehicles by plate ("lpno") or owner ("ownerName"), ten a page; a found car opens
 * on the one-car map.
 */
public class VehicleSearchActivity extends AbstractPathLikeListActivity<VehicleListBean.Vehicle> {

	EditText searchText;
	RadioGroup searchKeyGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		View searchBar = getLayoutInflater().inflate(R.layout.vehicle_search_bar, null);
		((ListView) findViewById(R.id.listview)).addHeaderView(searchBar, null, false);
		searchText = (EditText) searchBar.findViewById(R.id.et_search);
		searchKeyGroup = (RadioGroup) searchBar.findViewById(R.id.rg_searchkey);
		searchBar.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search starts over at page 0 and clears finished, which loadData sets when
				// the query is empty.
				pageNo = 0;
				finished = false;
				loadData();
			}
		});
		initList(R.string.public_car_search, new PublicCarAdapter(this, listWidth));
	}

	@Override
	protected void loadData() {
		String content = searchText.getText().toString().trim();
		// A blank or all-space query posts nothing: the list is marked finished and the footer
		// shows the search hint.
		if (content.length() == 0) {
			finished = true;
			footView.showMessage(getString(R.string.public_car_search_hint));
			return;
		}
		// Only the owner button selects "ownerName"; the plate button, and no button checked at
		// all, search by "lpno".
		String searchKey = searchKeyGroup.getCheckedRadioButtonId() == R.id.rb_owner ? "ownerName" : "lpno";
		footView.showLoading();
		// Every page uses the thread name "searchVehicle", so posting it cancels a search page
		// that is still pending.
		netPost("searchVehicle", PackagePostData.searchPublicVehicle(searchKey, content, pageNo), VehicleListBean.class);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyApplication.putCache("show_car", parent.getAdapter().getItem(position));
		startActivity(new Intent(this, SingleCarMapActivity.class));
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		super.showData(result, ((VehicleListBean) result.responsebean).detail.vehicleList);
	}
}
