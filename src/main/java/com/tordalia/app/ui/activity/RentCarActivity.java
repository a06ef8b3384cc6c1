/*
 * Shows a paged list of rental cars. onCreate takes the city from the user info and the shop from
 * the intent, wires the footer, row, scroll and city-dialog listeners, and loads page 0.
 * loadRentCars posts vehicleRentList for cityId, storeId and a page. uiSuccess takes pageNo and
 * pageCount from the reply and rebuilds the rows from that page on. The listeners hold this
 * activity and reach its package fields such as pageNo, canLoadMore and cityId.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.AppConstants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.dialog.CityDialog;
import com.tordalia.app.ui.widget.MyFootView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Paged list of rental cars in a city (the user's, or one picked in the city dialog) at the user's
 * store, or at the rental shop handed in as "poiId". A row opens the car's detail; the footer
 * reloads the current page.
 */
public class RentCarActivity extends MenuPathActivity {
	/**
	 * Page number the last successful reply reported; 0 before any reply.
	 */
	int pageNo = 0;
	/**
	 * Total pages as given by the reply's pages field.
	 */
	int pageCount = 0;
	/**
	 * False until the first request ends; uiFinish sets it true after every reply, whether it
	 * succeeded or not.
	 */
	boolean canLoadMore = false;
	/**
	 * Starts as the user's city and is sent with every request.
	 */
	String cityId;
	String storeId;
	TextView cityText;
	RentCarAdapter adapter;
	private MyFootView footView;
	private CityDialog cityDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo);
		findViewById(R.id.searchbarview).setVisibility(android.view.View.VISIBLE);
		setTitleText(R.string.rentcar_title);
		MapHelper.init();
		// cityText is the title view itself, so the city name written below replaces the title
		// text.
		cityText = titleView;
		rightButton.setText(R.string.selectcity);
		cityId = MyApplication.getUserInfo().cityId;
		cityText.setText(MyApplication.getUserInfo().cityName);
		// "" makes the request use the user's store.
		storeId = getIntent().hasExtra("poiId") ? getIntent().getStringExtra("poiId") : "";

		ListView listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(this);
		footView.getClickView().setOnClickListener(new RentCarRefreshClickListener(this));
		// Passing false makes the footer unselectable as a row, so its taps go to the click view's
		// own listener and not to the item listener.
		listView.addFooterView(footView, null, false);
		adapter = new RentCarAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RentCarItemClickListener(this));
		listView.setOnScrollListener(new RentCarScrollListener(this));
		// The first request asks for page 0, the initial value of pageNo.
		loadRentCars(pageNo);
	}

	@Override
	public void onPathChanged() {
		// The dialog is built once, with its listener, and reused on later calls.
		if (cityDialog == null) {
			cityDialog = new CityDialog(this, "");
			cityDialog.setOnCitySelectedListener(new RentCarFilterListener(this));
		}
		cityDialog.show();
	}

	void loadRentCars(int page) {
		// The footer shows loading until uiSuccess, uiError or uiFailure puts a message in its
		// place.
		footView.showLoading();
		netPost("vehicleRentList", PackagePostData.vehicleRentList(cityId, storeId, page), null);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		pageNo = netMessage.rjson.pageNo;
		pageCount = netMessage.rjson.pages;
		// Rows of this page and later ones are replaced, so page 0 starts the list afresh and a
		// reloaded page is not shown twice.
		List<RentCarItem> items = adapter.getItems();
		// For example, a reply for page 2 drops every row from index 2 × PAGE_SIZE to the end.
		// Math.min keeps the start inside the list; when the list is shorter than that index,
		// nothing is cleared.
		items.subList(Math.min(items.size(), pageNo * AppConstants.PAGE_SIZE), items.size()).clear();
		JSONArray rows = netMessage.rjson.detail.optJSONArray("dataList");
		// A reply without dataList adds no rows but still refreshes the list and the footer.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			RentCarItem item = new RentCarItem(this);
			item.recUid = row.optString("recUid");
			item.seriesName = row.optString("seriesName");
			item.price = row.optString("price");
			item.color = row.optString("color");
			item.output = row.optString("output");
			item.shopAddress = row.optString("shopAddress");
			item.imageUrl = row.optString("imageUrl");
			items.add(item);
		}
		adapter.notifyDataSetChanged();
		// The footer shows the none text only when no row is left at all, after any page.
		footView.showMessage(items.isEmpty() ? getString(R.string.rentcar_none) : getString(R.string.getalldata));
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		footView.showMessage(netMessage.errors);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		footView.showMessage(netMessage.errors);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		// Set before the base handling, after success, error or failure alike.
		canLoadMore = true;
		super.uiFinish(netMessage);
	}
}
