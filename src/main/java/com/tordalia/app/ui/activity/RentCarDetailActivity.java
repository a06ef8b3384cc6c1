/*
 * Shows one rental car's details in an image pager and a label/value table. onCreate builds the
 * table rows from the tablelefts string array before it posts a detail request for the intent's
 * recUid, so every row exists when the reply arrives. uiSuccess then adds each non-empty picture
 * URL to the pager and writes twelve values into the right column by row position 0 to 11, so the
 * label array's order has to match those positions.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.adapter.CarImagePager;
import com.tordalia.app.adapter.TableCellAdapter;
import com.tordalia.app.adapter.TableCellItem;
import com.tordalia.app.bean.RentVehicleInfoBean;
import com.tordalia.app.info.VehicleDict;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.oxygen.xthird.viewpage.CirclePageIndicator;

public class RentCarDetailActivity extends BaseActivtiy {
	ViewPager imagePager;
	CarImagePager imageAdapter;
	ListView detailList;
	TableCellAdapter detailAdapter;
	/**
	 * Left-column labels; label i becomes row i, and uiSuccess addresses rows by that same index.
	 */
	String[] tableLefts;

	/**
	 * Stays null until a detail reply has been handled.
	 */
	String mobilePhone;

	/**
	 * Appends one row per label with only its left text set, then refreshes the list once after
	 * the loop.
	 */
	private void populateRows() {
		for (int i = 0; i < tableLefts.length; i++) {
			TableCellItem row = new TableCellItem(detailAdapter);
			row.leftText = tableLefts[i];
			detailAdapter.getEntries().add(row);
		}
		detailAdapter.notifyDataSetChanged();
	}

	private void loadDetail(String recUid) {
		// The progress uses the same key as the request's thread name.
		showProgress("", "vehicleRentDetail");
		netPost("vehicleRentDetail", PackagePostData.vehicleRentDetail(recUid), RentVehicleInfoBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentcardetail);
		setTitleText(R.string.detail);
		MapHelper.init();
		setRightButton(R.string.rentcar, new CallPhoneClickListener(this));

		// Read before populateRows, which loops over it.
		tableLefts = getResources().getStringArray(R.array.tablelefts);

		((TextView) this.findViewById(R.id.txt_vehicletype)).setText(getIntent().getStringExtra("title"));
		imagePager = (ViewPager) findViewById(R.id.secondcarpager);
		imageAdapter = new CarImagePager(this);
		imagePager.setAdapter(imageAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(imagePager);
		detailList = (ListView) findViewById(R.id.listview);
		detailAdapter = new TableCellAdapter(this);
		detailList.setAdapter(detailAdapter);
		populateRows();
		// Runs after populateRows, so the reply never arrives before its rows are built.
		loadDetail(getIntent().getStringExtra("recUid"));

	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		RentVehicleInfoBean rvi = (RentVehicleInfoBean) netMessage.responsebean;
		// Empty URLs are skipped, so the pager holds only real picture addresses.
		if (rvi.detail.picUrl.length > 0) {// 设置图片地址样式
			for (String url : rvi.detail.picUrl) {
				if (!StringUtils.isEmpty(url)) {
					imageAdapter.getImageUrls().add(url);
				}
			}
		}
		// Refreshes the pager even when no URL was added.
		imageAdapter.notifyDataSetChanged();
		mobilePhone = rvi.detail.mobilephone;
		detailAdapter.setRightText(0, rvi.detail.dailyRentPrice + getString(R.string.yuanoneday1));
		detailAdapter.setRightText(1, rvi.detail.monthRentPrice + getString(R.string.yuanonemonth1));
		detailAdapter.setRightText(2, rvi.detail.color);
		// A value holding "T" keeps its form, such as "1.4T"; any other value gets "L" appended,
		// so "1.6" becomes "1.6L".
		String engineDislacement = rvi.detail.engineDisplacement.contains("T") ? rvi.detail.engineDisplacement : rvi.detail.engineDisplacement + "L";
		detailAdapter.setRightText(3, engineDislacement);
		detailAdapter.setRightText(4, VehicleDict.mapValue(rvi.detail.transmissionType, VehicleDict.transmissionCodes, VehicleDict.transmissionLabels));
		detailAdapter.setRightText(5, rvi.detail.cityName);
		detailAdapter.setRightText(6, rvi.detail.deptName);
		// Money and rate rows join the raw reply value with a unit string resource.
		detailAdapter.setRightText(7, rvi.detail.deposit + getString(R.string.yuan1));
		detailAdapter.setRightText(8, rvi.detail.timeoutPrice + getString(R.string.yuanonehour1));
		detailAdapter.setRightText(9, rvi.detail.mileoutPrice + getString(R.string.yuanonekm1));
		detailAdapter.setRightText(10, VehicleDict.mapValue(rvi.detail.driveMode, VehicleDict.driveCodes, VehicleDict.driveLabels));
		detailAdapter.setRightText(11, rvi.detail.vehicleDesc);
		// One refresh after all twelve rows have changed.
		detailAdapter.notifyDataSetChanged();
	}
}
