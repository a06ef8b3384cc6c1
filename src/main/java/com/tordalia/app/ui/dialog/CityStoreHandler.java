/*
 * Turns the city store reply into the dialog's flat stores list, one CityStoreItem per store
 * carrying its city's id and name, then refreshes the adapter; a failure or a nonzero result shows
 * a toast and closes the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;

import java.util.ArrayList;

class CityStoreHandler extends OFNetHandler {

	final CityStoreDialog dialog;

	CityStoreHandler(CityStoreDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(OFNetMessage msg) {
		// Hidden in both callbacks, so the spinner stops once any reply arrives.
		dialog.progressBar.setVisibility(View.INVISIBLE);
		Toast.makeText(dialog.context, msg.errors, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}

	@Override
	public void onSuccess(OFNetMessage msg) {
		dialog.progressBar.setVisibility(View.INVISIBLE);

		if (msg.responsebean.result == 0) {
			dialog.stores.clear();

			GetCityStoreListBean cityStoreListBean = (GetCityStoreListBean) msg.responsebean;
			ArrayList<GetCityStoreListBean.City> cityList = cityStoreListBean.detail.cityList;
			// Cities are walked in order and their stores appended in order, keeping each city's
			// rows contiguous for the sticky headers; cities with 3 and 0 stores yield 3 rows
			// under one header.
			for (int i = 0; i < cityList.size(); i++) {
				GetCityStoreListBean.City city = cityList.get(i);
				String cityId = city.cityId;
				String cityName = city.cityName;
				ArrayList<GetCityStoreListBean.Store> storeList = city.storeList;
				for (int j = 0; j < storeList.size(); j++) {
					GetCityStoreListBean.Store store = storeList.get(j);
					CityStoreItem item = new CityStoreItem(dialog);
					item.cityId = cityId;
					item.cityName = cityName;
					item.carrierDeptId = store.carrierDeptId;
					item.carrierDeptName = store.carrierDeptName;
					item.salePhone = store.salePhone;
					item.servicePhone = store.servicePhone;
					item.rescuePhone = store.rescuePhone;
					dialog.stores.add(item);
				}
			}

			// The toast fires only when no cities arrive; cities whose store lists are all empty
			// still produce an empty list with no toast.
			if (cityList.size() <= 0) {
				Toast.makeText(dialog.context, "暂无数据", Toast.LENGTH_SHORT).show();
			}

			dialog.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(dialog.context, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	}

}
