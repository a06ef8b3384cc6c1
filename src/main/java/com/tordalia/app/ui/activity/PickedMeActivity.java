/*
 * Searches users or vehicles by phone number or plate, shows a paged pickup history, and sends
 * pickup requests carrying a chosen location. onCreate requests history page 0 and takes the
 * starting coordinates and address from LocationService. The radio group picks the search mode,
 * and the search button fills mobileQuery or plateQuery before posting. Every list response goes
 * through uiSuccess, which overwrites the shared pageNo and pageCount, appends rows to the
 * adapter's user list and sets the footer text. Choosing a location opens MyLocationMapActivity
 * with request code 0, and onActivityResult replaces the stored coordinates and address.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PickedMeAdapter;
import com.tordalia.app.adapter.PickedMeCallback;
import com.tordalia.app.bean.SearchUserOrVehBean;
import com.tordalia.app.bean.SearchUserOrVehBean.DataBean;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.geo.GeoPoint;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.geo.CoordinateConverter;

import java.util.ArrayList;

public class PickedMeActivity extends BaseActivtiy implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the last id passed to onCheckedChanged. onClick reads the radio group directly
	 * instead.
	 */
	public int checkedId;
	private MyEditText searchText;
	private ImageButton searchButton, locationButton;
	private RadioGroup radioGroup;
	private TextView addressView;
	private LinearLayout locationLayout;
	private ListView listView;
	private PickedMeAdapter pickedMeAdapter;
	/**
	 * pageNo is the zero-based page taken from the latest history or search response. Both request
	 * types send it and overwrite it, so the two share one page counter.
	 */
	int pageNo = 0;
	/**
	 * Set back to true whenever a request finishes, in uiFinish.
	 */
	boolean loading = true;
	int pageCount = 0;
	protected MyFootView footView;
	boolean firstLoad = true;

	/**
	 * Kept as strings because they are passed straight into the pickMeUp post data.
	 */
	String longitude, latitude, address;

	String userObjId;

	PickedMeCallback itemListener = new PickedMeItemClickListener(PickedMeActivity.this);

	private String mobileQuery, plateQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickedme_dialog);

		setTitleText(getString(R.string.pickedme));
		setRightButton(R.string.clear, new PickedMeClearListener(this));
		userObjId = MyApplication.getUserPrefs().userId;
		searchText = (MyEditText) findViewById(R.id.searchquicktext);

		searchButton = (ImageButton) findViewById(R.id.searchquickbtn);
		locationButton = (ImageButton) findViewById(R.id.location);
		searchButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.rg_changsearch);
		radioGroup.setOnCheckedChangeListener(this);
		addressView = (TextView) findViewById(R.id.address);
		locationLayout = (LinearLayout) findViewById(R.id.ll_location);
		locationLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.searchquickList);
		pickedMeAdapter = new PickedMeAdapter(this);
		footView = new MyFootView(this);
		// The footer is added before setAdapter and marked not selectable. It shows the paging and
		// error messages set in the ui callbacks.
		listView.addFooterView(footView, null, false);
		listView.setAdapter(pickedMeAdapter);
		pickedMeAdapter.setClickListener(itemListener);
		listView.setOnScrollListener(new PickedMeScrollListener(this));
		// History is requested with pageNo 0, before the location fields are filled. Those fields
		// are read only when pickMeUp sends.
		loadPickMeUpList();

		LocationService client = LocationService.getInstance();
		latitude = String.valueOf(client.getLatitude());
		longitude = String.valueOf(client.getLongitude());
		address = client.getAddress();
		addressView.setText(address);

	}

	/** 隐藏键盘 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus. The resulting
			// NullPointerException is swallowed, so the call then does nothing.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), 0);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Fills mobileQuery in phone mode and plateQuery otherwise. With both empty,
	 * searchUsersOrVehicles sends nothing.
	 */
	public void updateQueryFields(int checkedId) {
		if (checkedId == R.id.mobilephone) {
			// An empty query is still stored after the toast. searchUsersOrVehicles then returns
			// without sending anything.
			mobileQuery = searchText.getText().toString();
			plateQuery = "";
			if (CommonUtils.isEmpty(mobileQuery)) {
				Toast.makeText(this, "查询条件不能为空", Toast.LENGTH_SHORT).show();
			}

		} else {
			mobileQuery = "";
			plateQuery = searchText.getText().toString();
			if (CommonUtils.isEmpty(plateQuery)) {
				Toast.makeText(this, "查询条件不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 发送接我请求 */
	public void pickMeUp(String userObjId, String userId, String vehicleId) {
		// longitude and latitude are the sender's chosen location; userId and vehicleId are the
		// target's.
		netPost("pickMeUp", PackagePostData.pickMeUp(userObjId, this.longitude, this.latitude, userId, vehicleId, address), OFBaseBean.class);
	}

	/** 加载历史接我的人 */
	public void loadPickMeUpList() {
		// The request carries whatever pageNo currently holds, so a caller must set pageNo first.
		netPost("pickMeUpList", PackagePostData.pickMeUpList(userObjId, pageNo), SearchUserOrVehBean.class);
	}

	/** 查询联系人车辆 */
	public void searchUsersOrVehicles() {
		// This check comes before showProgress, so an empty search shows no spinner.
		if (CommonUtils.isEmpty(mobileQuery) && CommonUtils.isEmpty(plateQuery)) {
			return;
		}
		showProgress("正在查询", "searchUserOrVeh");
		// On page 0 the old rows are cleared at once, so stale results are not shown while the
		// request is pending.
		if (pageNo == 0) {
			pickedMeAdapter.getUsers().clear();
			pickedMeAdapter.notifyDataSetChanged();
		}
		netPost("searchUserOrVeh", PackagePostData.searchUserOrVeh(mobileQuery, plateQuery, pageNo), SearchUserOrVehBean.class);
	}

	/** 清除历史 */
	public void clearPickMeUpHistory() {
		netPost("cleanPickMeUp", PackagePostData.cleanPickMeUp(userObjId), OFBaseBean.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is used by both location entries in onClick.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getBundleExtra("bundle");
				if (bundle != null) {
					address = bundle.getString("mAddress");
					// Missing bundle keys make getDouble return 0.0. The picked point passes
					// through CoordinateConverter before being stored as strings.
					GeoPoint point = GeoPoint.create(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
					point = CoordinateConverter.convert(point);
					latitude = String.valueOf(point.getLatitude());
					longitude = String.valueOf(point.getLongitude());
					addressView.setText(address);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		searchText.setText("");
		// Switching mode only resets to page 0 and empties the search box and the list. No request
		// is sent until the search button is pressed.
		pageNo = 0;
		pickedMeAdapter.getUsers().clear();
		pickedMeAdapter.notifyDataSetChanged();
		this.checkedId = checkedId;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(locationLayout)) {
			Intent intent = new Intent(this, MyLocationMapActivity.class);
			startActivityForResult(intent, 0);
		} else if (v.equals(searchButton)) {
			// Each new search starts from the first page.
			pageNo = 0;
			updateQueryFields(radioGroup.getCheckedRadioButtonId());
			searchUsersOrVehicles();
			// 隐藏软键盘
			hideKeyboard();
		} else if (v.equals(locationButton)) {
			Intent intent = new Intent(this, MyLocationMapActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void uiError(OFNetMessage result) {
		// Server-side errors of any request show the response's resultNote in the footer.
		footView.showMessage(result.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage result) {
		// The first page shows the raw errors as an error, later pages as a message in the footer.
		if (pageNo == 0) {
			footView.showError(result.errors);
		} else {
			footView.showMessage(result.errors);
		}
	}

	@Override
	public void uiFinish(OFNetMessage result) {
		// Reset before the base handling so every finished request, successful or not, clears the
		// busy state.
		loading = true;
		super.uiFinish(result);
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		if ("searchUserOrVeh".equals(result.threadName)) {
			hideProgress();
			firstLoad = false;
			SearchUserOrVehBean searchUserOrVehBean = (SearchUserOrVehBean) result.responsebean;
			// Worked paging, with pages = 3: pageNo 1 gives 1+1 < 3, so the footer says
			// "nowgetting". pageNo 2 gives 1+2 == 3, so all data is loaded. With pages = 0 and an
			// empty list, the footer shows "没有信息" and returns before notifyDataSetChanged.
			pageNo = searchUserOrVehBean.pageNo;
			pageCount = searchUserOrVehBean.pages;
			if (pageNo == 0) {
				pickedMeAdapter.getUsers().clear();
			}
			ArrayList<DataBean> userOrVeherArrayList = searchUserOrVehBean.detail.dataList;
			for (DataBean contactUserBean : userOrVeherArrayList) {
				pickedMeAdapter.getUsers().add(contactUserBean);
			}
			if (pageNo + 1 == pageCount) {
				footView.showMessage(getString(R.string.getalldata)); // 加载完成
			} else if (pageNo + 1 < pageCount) {
				footView.showMessage(getString(R.string.nowgetting));
			} else {
				if (userOrVeherArrayList.isEmpty()) {
					footView.showMessage("没有信息");
					return;
				}
			}
			pickedMeAdapter.notifyDataSetChanged();
			// Only the search branch calls MapHelper.refresh.
			MapHelper.refresh();
		} else if ("pickMeUp".equals(result.threadName)) {
			OFBaseBean baseBean = result.responsebean;
			// result 0 is treated as success. Any other value produces no feedback here.
			if (baseBean.result == 0) {
				Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			}
		} else if ("cleanPickMeUp".equals(result.threadName)) {
			OFBaseBean baseBean = result.responsebean;
			if (baseBean.result == 0) {
				Toast.makeText(this, "历史记录删除成功", Toast.LENGTH_SHORT).show();
			}
			// The list is cleared whatever the result value was.
			pickedMeAdapter.getUsers().clear();
			pickedMeAdapter.notifyDataSetChanged();
		} else if ("pickMeUpList".equals(result.threadName)) {
			// Same paging and footer logic as the search branch, but there is no progress dialog
			// to hide and no map refresh.
			SearchUserOrVehBean searchUserOrVehBean = (SearchUserOrVehBean) result.responsebean;
			pageNo = searchUserOrVehBean.pageNo;
			pageCount = searchUserOrVehBean.pages;
			if (pageNo == 0) {
				pickedMeAdapter.getUsers().clear();
			}

			ArrayList<DataBean> userOrVeherArrayList = searchUserOrVehBean.detail.dataList;
			for (DataBean contactUserBean : userOrVeherArrayList) {
				pickedMeAdapter.getUsers().add(contactUserBean);
			}
			if (pageNo + 1 == pageCount) {
				footView.showMessage(getString(R.string.getalldata)); // 加载完成
			} else if (pageNo + 1 < pageCount) {
				footView.showMessage(getString(R.string.nowgetting));
			} else {
				if (userOrVeherArrayList.isEmpty()) {
					footView.showMessage("没有信息");
					return;
				}
			}
			pickedMeAdapter.notifyDataSetChanged();
		}
	}

}
