/*
 * Shows a plain ListView of cities fetched from the server through OFNetWorkThread and flattened
 * from letter groups into two parallel lists. The cities list holds the CityInfo objects and the
 * adapter holds the display strings, so one row position indexes both. show() starts the request
 * only while cities is empty, so a later show reuses the loaded list. A server error or a failed
 * request shows a toast and dismisses the dialog. A tap hands the matching CityInfo to the
 * FilterSelectListener set with setOnCitySelectedListener.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CityTreeFirstLetterBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of the service provider (vspId, "" for all) by first letter, loaded the first
 * time it is shown; a tap hands the city to the listener and closes the dialog.
 */
public class CityDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final String vspId;
	/**
	 * Kept in the same order as the adapter's strings, which onItemClick relies on to map a
	 * position to a city.
	 */
	private final ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
	private final ArrayAdapter<String> adapter;
	private FilterSelectListener listener;

	public CityDialog(Context context, String vspId) {
		super(context);
		this.vspId = vspId;
		setTitle(R.string.select_city);
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		setCanceledOnTouchOutside(true);
	}

	public void setOnCitySelectedListener(FilterSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// The list stays empty until a load succeeds, and also when the server sends no cities, so
		// each show asks again until rows exist.
		if (cities.isEmpty()) {
			OFNetWorkThread thread = new OFNetWorkThread(new ThreadGroup("CityDialog"), "cityTreeByHotPoint", new OFNetHandler() {
				@Override
				public void onSuccess(OFNetMessage msg) {
					// A result of 0 means success. Any other code goes down the failure path,
					// which then has a responsebean and so toasts its resultNote.
					if (msg.responsebean.result == 0) {
						showCities(((CityTreeFirstLetterBean) msg.responsebean).detail.letterList);
					} else {
						onFailure(msg);
					}
				}

				@Override
				public void onFailure(OFNetMessage msg) {
					// When the request itself failed there is no responsebean, so the toast uses
					// msg.errors instead.
					Toast.makeText(getContext(), msg.responsebean != null ? msg.responsebean.resultNote : msg.errors, Toast.LENGTH_SHORT).show();
					dismiss();
				}
			});
			thread.post(MyApplication.serverUrl, CityTreeFirstLetterBean.class, PackagePostData.getCityTreeByFirstLetter(vspId), null);
		}
		super.show();
	}

	private void showCities(List<CityTreeFirstLetterBean.ProvinceInfo> letterList) {
		// Both lists are cleared together so they stay in step and a reload leaves no stale rows.
		cities.clear();
		adapter.clear();
		for (CityTreeFirstLetterBean.ProvinceInfo group : letterList) {
			for (CityTreeFirstLetterBean.CityInfo city : group.cityList) {
				CityInfo info = new CityInfo();
				info.cityId = city.cityId;
				info.cityName = city.cityName;
				info.provinceId = city.provinceId;
				cities.add(info);
				// Row text is the group letter, two spaces, then the name, so letter "A" and city
				// "Aba" give "A  Aba".
				adapter.add(group.letter + "  " + city.cityName);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes cities directly because this ListView has no header or footer
			// rows.
			listener.onCitySelected(cities.get(position));
		}
		dismiss();
	}
}
