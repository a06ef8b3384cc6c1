/*
 * Fills the list through a chain of requests. onCreate asks "departmentDetail" for the store; that
 * reply builds store and asks "cmsGetBrandInfo" for the store's brands; each brand then gets its
 * own series request, whose reply appends rows. The request names tell the replies apart in
 * uiSuccess. A tapped row opens OrderCarDriveActivity with the store and that series' id.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.SosPositionBean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;

/**
 * 车型: the models (series) of the brands the current 4S store sells; a model opens its test-drive booking.
 * The store is the current car's, else the user's operator store.
 */
public class VehicleTypeListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {
	/**
	 * Kept in step with adapter: models.get(i) is the series shown in row i, since the two only
	 * ever have items appended together.
	 */
	private final ArrayList<VehicleProductInfoV2Bean.SeriesInfo> models = new ArrayList<VehicleProductInfoV2Bean.SeriesInfo>();
	ArrayAdapter<String> adapter;
	StoreInfo store;
	private String deptId;
	private TextView storeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_type_list);
		setTitleRes(R.string.vehicle_type_title);
		storeText = (TextView) findViewById(R.id.store_name);
		adapter = new ArrayAdapter<String>(this, R.layout.vehicle_type_item, R.id.model_name);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		CarInfo car = MyApplication.getCurrentCar();
		// With a current car whose authId is set, that car's store is used; with no car or an
		// empty authId, the user's operatorDeptId is used.
		deptId = car != null && !TextUtils.isEmpty(car.authId) ? car.authId : MyApplication.getUserPrefs().operatorDeptId;
		// The dialog's tag equals the request name, so it closes when the departmentDetail reply
		// arrives.
		showProgressDialog("", "departmentDetail");
		netPost("departmentDetail", PackagePostData.departmentDetail(deptId, car == null ? "" : car.objId, "", ""), SosPositionBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		String carrierId = MyApplication.getUserPrefs().operatorCorpId;
		if ("departmentDetail".equals(msg.threadName)) {
			SosPositionBean.Detail detail = ((SosPositionBean) msg.responsebean).detail;
			store = new StoreInfo();
			store.name = detail.deptName;
			store.storeId = deptId;
			store.phone = detail.salePhone;
			storeText.setText(store.name);
			netPost("cmsGetBrandInfo", PackagePostData.cmsGetBrandInfo(carrierId, deptId), BrandBean.class);
		} else if ("cmsGetBrandInfo".equals(msg.threadName)) {
			for (BrandBean.Brand brand : ((BrandBean) msg.responsebean).detail.dataList) {
				// Each name carries the brand id. With one shared name, every new post would
				// cancel the previous brand's pending request, leaving only the last brand's
				// series.
				netPost("cmsGetSeriesOfBrand" + brand.id, PackagePostData.cmsGetSeriesOfBrand(brand.id, carrierId, deptId), VehicleProductInfoV2Bean.class);
			}
		} else {
			// Any other name is a series reply, so rows follow the order the replies arrive, not
			// the brand order.
			for (VehicleProductInfoV2Bean.SeriesInfo series : ((VehicleProductInfoV2Bean) msg.responsebean).detail.dataList) {
				models.add(series);
				adapter.add(series.name + "  " + series.displacementList);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OrderCarDriveActivity.class);
		// store is set by then: rows exist only after series replies, and those requests start
		// only from the departmentDetail reply.
		intent.putExtra("info", store);
		intent.putExtra("productId", models.get(position).id);
		startActivity(intent);
	}
}
