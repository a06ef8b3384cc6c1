/*
 * Lists activities or news of the type a subclass names, loading pages over the network. Creation
 * first asks for the department scope, whose answer decides whether the search bar appears; list
 * pages go through loadList, which keeps the time range for later pages. Both responses arrive in
 * uiSuccess and are told apart by thread name, and uiFinish allows loading again after each
 * request.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ActivityInfoAdapter;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.bean.ActivityInfoBean.BrandsNews;
import com.tordalia.app.bean.CmsDeptScopeBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

/***
 * 活动和资讯列表
 * 
 */
public abstract class ActivityInfoActivity extends MenuPathActivity {

	private ListView listView;

	private MyFootView footView;

	private ActivityInfoAdapter adapter;

	private View searchBar;

	int pageNo = 0;

	private final int pageSize = 10;

	boolean canLoadMore = true;

	int pages = 0;

	/**
	 * Removing and re-adding the footer and setting the adapter again returns the list to its
	 * start state, so the next loadList begins at page 0 with loading allowed.
	 */
	public void resetList() {
		listView.removeFooterView(footView);
		listView.addFooterView(footView, null, false);
		listView.setAdapter(adapter);
		pageNo = 0;
		canLoadMore = true;
	}

	String begintime, endtime;

	public void loadList(String begintime, String endtime) {
		this.begintime = begintime;
		this.endtime = endtime;
		// Only a first-page load empties the adapter; later pages keep what is shown and add to
		// it.
		if (pageNo == 0) {
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
		}
		footView.showLoading();
		// endtime is passed before begintime to cmsInfoList, and the current pageNo is the page
		// requested.
		netPost("getActivityInfoList", PackagePostData.cmsInfoList(activityType, endtime, begintime, "1", pageNo),ActivityInfoBean.class);
	}

	public void loadDeptScope() {
		String authId = "";
		if (MyApplication.getCurrentVehicle() != null) {
			authId = MyApplication.getCurrentVehicle().authId;
		} else {
			authId = MyApplication.getUserInfo().authId;
		}

		// An empty vehicle authId falls back to the user's, so the scope lookup always gets the
		// user's id in that case.
		if ("".equals(authId))
			authId = MyApplication.getUserInfo().authId;

		netPost("cmsDeptScope", PackagePostData.cmsDeptScope(authId), CmsDeptScopeBean.class);
	}

	public abstract String getActivityType();

	String activityType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo);
		initTitleBar();
		// The type is read once and cached; loadList sends this cached value.
		activityType = getActivityType();
		searchBar = findViewById(R.id.searchbarview);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new ActivityInfoAdapter(this);
		footView = new MyFootView(this);
		listView.addFooterView(footView, null, false);
		listView.setAdapter(adapter);
		footView.showLoading();
		loadDeptScope();
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		listView.setOnScrollListener(new ActivityScrollListener(this));
	}

	@Override
	public void uiError(OFNetMessage message) {
		footView.showMessage(message.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		// 网络错误
		footView.showMessage(message.errors);
	}

	@Override
	public void uiFinish(OFNetMessage message) {
		// Set before the base handler runs, so any finished request allows loading again.
		canLoadMore = true;
		super.uiFinish(message);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		if (message.threadName.equals("getActivityInfoList")) {
			ActivityInfoBean info = (ActivityInfoBean) message.responsebean;
			pageNo = info.pageNo;
			pages = info.pages;
			ArrayList<BrandsNews> infoList = info.detail.dataList;
			int size = infoList.size();
			for (BrandsNews brandsNews : infoList) {
				adapter.getItems().add(brandsNews);
			}
			// Items are already appended above; notifyDataSetChanged runs only when this page
			// brought items. An empty page shows "没有信息" instead of the all-data note.
			if (size > 0) {
				footView.showMessage(getString(R.string.getalldata));
				adapter.notifyDataSetChanged();
			} else {
				footView.showMessage("没有信息");
			}
		} else if (message.threadName.equals("cmsDeptScope")) {
			CmsDeptScopeBean cdsb = (CmsDeptScopeBean) message.responsebean;
			// Type "1" is governed by carsOnsaleScope and every other type by activityScope; a
			// scope of "2" leaves the search bar as the layout set it, and any other value makes
			// it visible.
			if (getActivityType().equals("1")) {
				if (cdsb.detail.carsOnsaleScope.equals("2")) {
					// 不显示搜索栏
				} else {
					searchBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (cdsb.detail.activityScope.equals("2")) {
					// 不显示搜索栏
				} else {
					searchBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
