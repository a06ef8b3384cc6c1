/*
 * Shows one 4S dealership's details and a grouped list of its staff. onCreate binds the header
 * views and the sticky-header list, takes the current car from MyApplication, then sends two
 * network posts tagged "departmentDetail" and "gjauthAdvisers". Both replies come back through
 * uiSuccess, which tells them apart by threadName. The detail reply fills the header and keeps the
 * dealer coordinates in latitude and longitude. The staff reply flattens departments into
 * StaffItem rows inside the adapter's own list. Both requests use the logged-in user's authId when
 * the car is null or its authId is empty.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.StaffItem;
import com.tordalia.app.adapter.StaffListAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.bean.StaffListBean;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 4S店介绍及员工列表
 */
public class Introduce4sListActivity extends BaseActivtiy {
	private StickyListHeadersListView stickyList;
	private StaffListAdapter adapter;
	TextView nameText;
	private TextView distanceText;
	private ImageView picView;
	TextView contactText;
	TextView contactPhoneText;
	private TextView salePhoneText;
	private TextView customerPhoneText;
	private TextView descText;
	
	/**
	 * Read once in onCreate and may be null; in that case the requests use the user's authId and
	 * an empty object id.
	 */
	private CarInfo car;
	private View introView;
	/**
	 * Set only by the departmentDetail reply, so both stay null until that reply arrives.
	 */
	String latitude;
	String longitude;
	
	protected static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every instance: the same default drawable shows while loading and for an empty
	 * URL, images are cached in memory and on disk, and a corner radius of 0 leaves square
	 * corners.
	 */
	protected static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zjt_4s_picture_default).showImageForEmptyUri(R.drawable.zjt_4s_picture_default).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduce4s_list);
		setTitleRes(R.string.introduce4s);
		
		introView = findViewById(R.id.intro4s);
		nameText = (TextView) findViewById(R.id.intro4s_name);
		distanceText = (TextView) findViewById(R.id.intro4s_distance);
		picView = (ImageView) findViewById(R.id.intro4s_pic);
		contactText = (TextView) findViewById(R.id.intro4s_contact);
		contactPhoneText = (TextView) findViewById(R.id.intro4s_contactphone);
		salePhoneText = (TextView) findViewById(R.id.intro4s_salephone);
		customerPhoneText = (TextView) findViewById(R.id.intro4s_customerphone);
		descText = (TextView) findViewById(R.id.intro4s_desc);
		
		stickyList = (StickyListHeadersListView) findViewById(R.id.intro4s_otherlist);
		adapter = new StaffListAdapter(this);
		stickyList.setAdapter(adapter);
		
		car = MyApplication.getCurrentCar();
		setRightButton(R.string.map, new MapMenuListener(this));
		// Both loads start at once, each with its own progress tag; the replies may arrive in
		// either order because uiSuccess handles them independently.
		loadDepartmentDetail();
		loadAdvisers();
	}
	
	/**
	 * 获取服务顾问 列表
	 */
	private void loadAdvisers() {
		showProgress("", "gjauthAdvisers");
		// authId choice: no car gives the user's authId, a car with an empty authId also gives the
		// user's, and otherwise the car's authId is sent.
		netPost("gjauthAdvisers",PackagePostData.queryStaffList(car==null? MyApplication.getUserInfo().authId :
			(CommonUtils.isEmpty(car.authId) ? MyApplication.getUserInfo().authId : car.authId)) , StaffListBean.class);
	}
	
	/**
	 * 获取4s店详情
	 */
	public void loadDepartmentDetail() {
		showProgress("", "departmentDetail");
		// Calls MyApplication.getCurrentCar() again instead of using the car field, but picks the
		// authId by the same rule; the current location is sent as strings built by concatenating
		// with "".
		netPost("departmentDetail",PackagePostData.departmentDetail(MyApplication.getCurrentCar()!=null&&!TextUtils.isEmpty(MyApplication.getCurrentCar().authId) ? MyApplication.getCurrentCar().authId : 
			MyApplication.getUserInfo().authId, car==null?"":car.objId, LocationService.getInstance().getLatitude()+"", LocationService.getInstance().getLongitude()+""), SosPositionBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("departmentDetail")) {
			// The intro header is made visible only once real detail data has arrived.
			introView.setVisibility(View.VISIBLE);
			SosPositionBean responsebean = (SosPositionBean)netMessage.responsebean;
			nameText.setText(responsebean.detail.deptName);
			distanceText.setText(responsebean.detail.distance);
			contactText.setText(responsebean.detail.contactPerson);
			contactPhoneText.setText(responsebean.detail.contactPersonPhone);
			salePhoneText.setText(responsebean.detail.salePhone);
			customerPhoneText.setText(responsebean.detail.servicePhone);
			descText.setText(responsebean.detail.deptNote);
			imageLoader.displayImage(responsebean.detail.picUrl, picView, displayOptions);
			longitude = responsebean.detail.longitude;
			latitude = responsebean.detail.latitude;
		} else if (netMessage.threadName.equals("gjauthAdvisers")) {
			// Rows are written straight into the adapter's list, and it is cleared first so that a
			// repeated reply replaces the rows instead of appending to them.
			ArrayList<StaffItem> items = adapter.getList();
			items.clear();
			StaffListBean responsebean = (StaffListBean)netMessage.responsebean;
			StaffItem staffItem;
			// Only the previous entry is compared: departments A, A, B get headers 0, 0, 1, while
			// A, B, A get 0, 1, 2, so a repeated name further down opens a new group.
			int headerId = 0;
			for (int i = 0; i < responsebean.detail.dataList.size(); i++) {
				// 部门变化时使用新的分组头
				if (i>=1) {
					if (!responsebean.detail.dataList.get(i-1).deptName.equals(responsebean.detail.dataList.get(i).deptName)) {
						headerId = headerId+1;
					}
				}
				// Every staff member of a department gets that department's headerId and name; a
				// department with no staff adds no rows but still moves headerId on when its name
				// differs from the one before.
				for (int j = 0; j < responsebean.detail.dataList.get(i).staffList.size(); j++) {
					StaffListBean.StaffList stafflistentity = responsebean.detail.dataList.get(i).staffList.get(j);
					staffItem = new StaffItem();
					staffItem.userId = stafflistentity.userId;
					staffItem.name = stafflistentity.name;
					staffItem.remark = "";
					staffItem.phone = stafflistentity.phone;
					staffItem.picUrl = stafflistentity.picUrl;
					staffItem.headerId = headerId;
					staffItem.deptName = responsebean.detail.dataList.get(i).deptName;
					items.add(staffItem);
				}
			}
			// Notified once, after the whole list has been rebuilt.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}
	
	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}
}
