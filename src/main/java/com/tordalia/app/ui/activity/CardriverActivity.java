/*
 * Shows a paged list of designated-driver providers near the user's current position. Opening the
 * screen clears the list and asks LocationService for a location report. The GeoPoint arrives
 * through the greenrobot EventBus in onEventMainThread, which stores it and posts the request for
 * the first page. Each successful reply goes from uiSuccess into showDeptPage, which rebuilds the
 * adapter's list and the paging footer. The previous and next buttons request the neighbouring
 * pages, using the last stored location.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.DeptAdapter;
import com.tordalia.app.adapter.DeptItem;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.geo.GeoPoint;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代驾
 * 
 */
public class CardriverActivity extends BaseActivtiy implements View.OnClickListener {

	private ListView listView;
	private DeptAdapter adapter;
	private TextView pageInfo;
	/**
	 * Zero-based page index as reported by the server; the footer shows it plus one.
	 */
	private int currentPage;
	private Button beforeButton, afterButton;
	private View footView;
	/**
	 * Last location received from the event bus; requestDeptList reads it, so paging depends on a
	 * location having arrived first.
	 */
	private GeoPoint locationEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardriver_list);

		beforeButton = (Button) findViewById(R.id.beforebtn);
		beforeButton.setOnClickListener(this);
		afterButton = (Button) findViewById(R.id.afterbtn);
		afterButton.setOnClickListener(this);
		pageInfo = (TextView) findViewById(R.id.pageinfo);
		footView = findView(R.id.cardriverlistfoot);
		listView = (ListView) findViewById(R.id.cardriver_list);
		adapter = new DeptAdapter(this);
		listView.setAdapter(adapter);

		setTitleText(getString(R.string.designated_driver));
		// Registration must come before resetList, because the location report it triggers is
		// delivered to onEventMainThread; onDestroy undoes it.
		de.greenrobot.event.EventBus.getDefault().register(this);
		resetList();
	}

	@Override
	protected void onDestroy() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void resetList() {
		// Both buttons stay disabled until uiSuccess, which only follows a request made after a
		// location arrived, so a paging click cannot run while locationEvent is still null.
		beforeButton.setEnabled(false);
		afterButton.setEnabled(false);
		currentPage = 0;
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		LocationService.getInstance().reportLocation();
	}

	private void requestDeptList(String pageNo) {
		showProgressDialog("", "sosDeptList");
		netPost("sosDeptList", PackagePostData.sosDeptList("2", MyApplication.getUserPrefs().cityId, MyApplication.getUserPrefs().username, locationEvent.getLatitude(), locationEvent.getLongitude(), pageNo), null);
	}

	/**
	 * Synchronized on the activity. It clears the list first, so a reply whose deptList is empty
	 * or fails to parse leaves the list empty. With pages = 3 and pageNo = 2, the previous button
	 * shows, the next button hides and the footer is formatted with 3 and 3. A total of zero hides
	 * both buttons and shows the no-data text; any JSON error is only printed.
	 */
	public synchronized void showDeptPage(ResultJson resultJson) {
		ArrayList<DeptItem> items = adapter.getList();
		items.clear();
		adapter.notifyDataSetChanged();
		footView.setVisibility(View.VISIBLE);
		try {
			int pages = resultJson.pages;
			currentPage = resultJson.pageNo;
			JSONArray deptList = resultJson.detail.getJSONArray("deptList");
			int length = deptList.length();
			if (pages != 0) {
				if (currentPage == 0) {
					beforeButton.setVisibility(View.INVISIBLE);
				} else {
					beforeButton.setVisibility(View.VISIBLE);
				}
				if (currentPage == pages - 1) {
					afterButton.setVisibility(View.INVISIBLE);
				} else {
					afterButton.setVisibility(View.VISIBLE);
				}

				String pageInfoCurPage = String.format(getString(R.string.poifootpageinfo), currentPage + 1, pages);
				pageInfo.setText(pageInfoCurPage);

				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = deptList.getJSONObject(i);
					String deptId = jsonObject.getString("deptId");
					String deptName = jsonObject.getString("deptName");
					String contactPhone = jsonObject.getString("contactPhone");
					String address = jsonObject.getString("address");
					String price = jsonObject.getString("price");
					String note = jsonObject.getString("note");
					String icon = jsonObject.getString("icon");
					String distance = jsonObject.getString("distance");
					items.add(new DeptItem(deptId, deptName, contactPhone, address, note, price, icon, distance));
				}
				// Jumps back to the top so that a new page starts at its first row.
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
			}else{
				beforeButton.setVisibility(View.INVISIBLE);
				afterButton.setVisibility(View.INVISIBLE);
				pageInfo.setText(R.string.no_data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == beforeButton) {
			// The subtraction runs before the string join, so page 2 gives "1"; in the next branch
			// the addition also runs first, so page 2 gives "3", not "21".
			requestDeptList(currentPage - 1 + "");
		} else if (v == afterButton) {
			requestDeptList(currentPage + 1 + "");
		}
	}

	public void onEventMainThread(GeoPoint locationEvent) {
		this.locationEvent = locationEvent;
		// Always asks for page "0", so each new location restarts the list from its first page.
		showProgressDialog("", "sosDeptList");
		netPost("sosDeptList", PackagePostData.sosDeptList("2", MyApplication.getUserPrefs().cityId, MyApplication.getUserPrefs().username, locationEvent.getLatitude(), locationEvent.getLongitude(), "0"), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Re-enables paging; the visibility set in showDeptPage then decides which button the user
		// can see.
		beforeButton.setEnabled(true);
		afterButton.setEnabled(true);
		ResultJson resultJson = ResultJsonHelp.unpackResult(msg.results);
		showDeptPage(resultJson);
	}
}
