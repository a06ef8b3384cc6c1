/*
 * Lists second-hand cars page by page with year, brand and price filters. onCreate fills three
 * radio groups with FilterInputView options from parallel label and value string arrays, each
 * option keeping its value in a click listener built with the activity. It then sets up the list
 * and its footer and asks for the first page. loadVehicles sends the current filters, cityId, an
 * auth id, page size 10 and pageNo, and empties the adapter first when pageNo is 0. uiSuccess
 * appends the reply's cars and takes pageNo and the page count from the server, and uiFinish sets
 * canLoadMore back to true after every reply.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.OnCarClickListener;
import com.tordalia.app.adapter.SecondHandCarAdapter;
import com.tordalia.app.bean.SecondHandCarBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.dialog.CityDialog;
import com.tordalia.app.ui.view.FilterInputView;
import com.tordalia.app.ui.widget.MyFootView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SecondHandCarActivity extends MenuPathActivity {
	private ListView listView;
	private SecondHandCarAdapter vehicleAdapter;

	/**
	 * Cars gathered over every loaded page; handed to the adapter in onCreate.
	 */
	ArrayList<SecondHandCarBean.SecondHandCar> vehicleList = new ArrayList<SecondHandCarBean.SecondHandCar>();

	RadioGroup yearGroup;
	/**
	 * The three filter values start null and are sent as they stand.
	 */
	String yearFilter;
	RadioGroup brandGroup;
	String brandFilter;
	RadioGroup priceGroup;
	String priceFilter;
	String cityId;

	CityDialog filterDialog;

	String yearLabel = "";
	String brandLabel = "";
	String priceLabel = "";
	/**
	 * A value of 0 makes the next loadVehicles clear the list first; uiSuccess overwrites it with
	 * the server's value.
	 */
	int pageNo = 0;
	private final int pageSize = 10;
	boolean canLoadMore = true;
	int pageCount = 0;
	MyFootView footView;
	DisplayImageOptions imageOptions;
	OnCarClickListener adapterListener = new SecondHandCarItemListener(this);

	/**
	 * Each option gets the application context, a transparent normal background and a pressed
	 * background; its listener keeps the view and the value to filter by.
	 */
	private View createBrandOption(String title, String value) {// 生成品牌选项
		FilterInputView item = new FilterInputView(getApplication());
		item.setup(title, R.drawable.trans, R.drawable.secondhand_button_pressed);
		item.setOnClickListener(new SecondHandCarBrandFilterListener(this, item, value));
		return item;
	}

	private View createYearOption(String title, String value, int id) {// 生成年款选项
		FilterInputView item = new FilterInputView(getApplication());
		item.setup(title, R.drawable.trans, R.drawable.secondhand_button_pressed);
		item.setOnClickListener(new SecondHandCarYearFilterListener(this, item, value));
		return item;
	}

	private View createPriceOption(String title, String value) {// 生成价格选项
		FilterInputView item = new FilterInputView(getApplication());
		item.setup(title, R.drawable.trans, R.drawable.secondhand_button_pressed);
		item.setOnClickListener(new SecondHandCarPriceFilterListener(this, item, value));
		return item;
	}

	public void loadVehicles() {
		if (pageNo == 0) {
			vehicleAdapter.clear();
			vehicleAdapter.notifyDataSetChanged();
		}
		footView.showLoading();
		String authId;
		// The current car's authId is used when present and non-empty; otherwise the user's authId
		// is sent.
		if (MyApplication.getCurrentCar() != null && !TextUtils.isEmpty(MyApplication.getCurrentCar().authId)) {
			authId = MyApplication.getCurrentCar().authId;
		} else {
			authId = MyApplication.getUserInfo().authId;
		}
		netPost("getSecondhandVehicleList", PackagePostData.getSecondhandVehicleList(yearFilter, brandFilter, priceFilter, cityId, authId, pageSize, pageNo), SecondHandCarBean.class);
	}

	@Override
	public void onPathChanged() {
		// The dialog is built once and reused by later calls, keeping its listener.
		if (filterDialog == null) {
			filterDialog = new CityDialog(this, "");
			filterDialog.setOnCitySelectedListener(new SecondHandCarFilterSelectListener(this));
		}
		filterDialog.show();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);

		initTitleBar();
		setTitleText(R.string.secondcard_title);
		MapHelper.init();
		// The title shows the user's city name, and cityId starts from the same user record.
		titleView.setText(MyApplication.getUserInfo().cityName);
		rightButton.setText(getString(R.string.selectcity));

		cityId = MyApplication.getUserInfo().cityId;
		// One shared params object gives every option full width and margins of 10, 5, 10, 5
		// pixels.
		RadioGroup.LayoutParams radioGroupParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		radioGroupParams.setMargins(10, 5, 10, 5);
		yearGroup = (RadioGroup) findViewById(R.id.rg_year);
		brandGroup = (RadioGroup) findViewById(R.id.rg_brand);
		priceGroup = (RadioGroup) findViewById(R.id.rg_price);
		String[] yearLabels = getResources().getStringArray(R.array.year_entries);
		String[] yearValues = getResources().getStringArray(R.array.year_value);
		String[] brandLabels = getResources().getStringArray(R.array.brand_entries);
		String[] brandValues = getResources().getStringArray(R.array.brand_value);
		String[] priceLabels = getResources().getStringArray(R.array.price_entries);
		String[] priceValues = getResources().getStringArray(R.array.price_value);
		int yearLen = yearLabels.length;
		int brandLen = brandLabels.length;
		int priceLen = priceLabels.length;
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defultcaricon).showImageForEmptyUri(R.drawable.defultcaricon).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(this);
		// The footer is added as not selectable and shows loading or result messages.
		listView.addFooterView(footView, null, false);
		vehicleAdapter = new SecondHandCarAdapter(this, vehicleList);
		listView.setAdapter(vehicleAdapter);
		vehicleAdapter.setOnCarClickListener(adapterListener);
		footView.showLoading();

		// Label and value arrays are read by the same index, so each value array needs at least as
		// many items as its label array.
		for (int i = 0; i < yearLen; i++) {
			yearGroup.addView(createYearOption(yearLabels[i], yearValues[i], i), radioGroupParams);
		}
		for (int i = 0; i < brandLen; i++) {
			brandGroup.addView(createBrandOption(brandLabels[i], brandValues[i]), radioGroupParams);
		}
		for (int i = 0; i < priceLen; i++) {
			priceGroup.addView(createPriceOption(priceLabels[i], priceValues[i]), radioGroupParams);
		}
		listView.setClickable(false);

		// The scroll listener gets the activity; loadVehicles below fetches the first page.
		listView.setOnScrollListener(new SecondHandCarScrollListener(this));

		loadVehicles();
	}

	@Override
	public void onResume() {
		// SecondHandCarRadioInitializer runs on this thread's looper about one second after each
		// resume.
		new Handler().postDelayed(new SecondHandCarRadioInitializer(this), 1000);
		super.onResume();
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Shows the server's note in the footer.
		footView.showMessage(netMessage.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		// The failure text carried by the message is shown in the footer.
		footView.showMessage(netMessage.errors);
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		// Reset on every finish, before the base handling runs.
		canLoadMore = true;
		super.uiFinish(netMessage);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		SecondHandCarBean data = (SecondHandCarBean) netMessage.responsebean;
		// The server's page number and page total replace the local ones.
		pageNo = data.pageNo;
		pageCount = data.pages;

		ArrayList<SecondHandCarBean.SecondHandCar> tempProducts = data.detail.vehicleList;
		int count = tempProducts.size();
		// Appended after the cars already held, so pages accumulate; a reply of 10 cars on top of
		// 10 gives 20.
		for (SecondHandCarBean.SecondHandCar product : tempProducts) {
			vehicleList.add(product);
		}
		// A page with any cars shows the getalldata string; an empty page shows the fixed
		// no-information text.
		if (count > 0) {
			footView.showMessage(getString(R.string.getalldata));
		} else {
			footView.showMessage("没有信息");
		}

		vehicleAdapter.notifyDataSetChanged();
	}

}
