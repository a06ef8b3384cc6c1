/*
 * Shows a paged list of points of interest around a location. The first page arrives as a JSON
 * string in the intent and is shown without any request. The previous and next buttons post
 * "POISearchDistance" for a neighboring page number. Every result passes through showPoiResults,
 * which rebuilds the adapter's list, sets the visibility of the two buttons and writes the page
 * label.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.adapter.PoiSearchAdapter;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.net.ResultJsonHelp;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearchListActivity extends BaseActivtiy implements View.OnClickListener {

	private ListView poiListView;
	PoiSearchAdapter poiAdapter;
	/**
	 * Holds the raw JSON of the page last shown. It starts as the intent's "results" extra and is
	 * replaced by each response.
	 */
	String resultsJson;
	private Button prevButton;
	private Button nextButton;
	private TextView pageInfoView;
	/**
	 * The zero-based page number from the last response. The buttons compute the neighboring pages
	 * from it.
	 */
	private int pageIndex;

	/**
	 * Taken from the intent and sent unchanged with every page request. searchType also decides
	 * whether list items are clickable.
	 */
	String longitude, latitude, title, searchType;

	private void requestPoiPage(String newPage) {
		showProgress("", "POISearchDistance");
		netPost("POISearchDistance", PackagePostData.POISearchDistance(longitude, latitude, searchType, newPage), null);
	}

	public synchronized void showPoiResults(ResultJson responseData) {

		ArrayList<PoiInfo> lstResult = poiAdapter.getPoiList();
		// The list is emptied and refreshed first, so a response that fails to parse leaves an
		// empty list.
		lstResult.clear();
		poiAdapter.notifyDataSetChanged();

		try {
			int pageCount = responseData.pages;
			int pageNo = responseData.pageNo;
			pageIndex = pageNo;
			JSONObject jsonObject = responseData.detail;

			JSONArray array = jsonObject.getJSONArray("POIArray");

			int infoNumber = array.length();
			// pageCount 0 means no results: both buttons are hidden and the no_data text is shown.
			if (pageCount != 0) {
				if (pageIndex == 0) {
					prevButton.setVisibility(View.INVISIBLE);
				} else {
					prevButton.setVisibility(View.VISIBLE);
				}
				// For pageCount 3: page 0 hides prev, page 2 hides next, and page 1 shows both.
				// The label receives pageIndex+1 and pageCount, so page 0 passes 1 and 3.
				if (pageIndex == pageCount - 1) {
					nextButton.setVisibility(View.INVISIBLE);
				} else {
					nextButton.setVisibility(View.VISIBLE);
				}
				pageInfoView.setText(String.format(getString(R.string.poifootpageinfo), pageIndex + 1, pageCount));

				for (int i = 0; i < infoNumber; i++) {
					JSONObject object = array.getJSONObject(i);
					String poiId = object.getString("poiId");
					String name = object.getString("name");
					String lon = object.getString("longitude");
					String lat = object.getString("latitude");
					String address = object.getString("address");
					String telephone = object.getString("telephone");
					// Only categoryDesc is optional, and optString returns "" when it is missing.
					// A missing required field throws JSONException and stops the loop, but rows
					// added before it stay.
					String desc = object.optString("categoryDesc");
					String dis = object.getString("distance");
					// The raw distance value has the unit string appended.
					dis = dis + getString(R.string.mile);
					String logoPic = object.getString("logoPic");
					String category = object.getString("category");

					// Every row carries the screen title from the intent.
					PoiInfo poiInfo = new PoiInfo(poiId, name, lon, lat, title, telephone, address, desc, dis, logoPic, category);
					lstResult.add(poiInfo);
				}

				poiAdapter.notifyDataSetChanged();
				// Scrolls back to the top so that a new page starts at its first row.
				poiListView.setSelection(0);
			} else {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
				pageInfoView.setText(R.string.no_data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After logging, the list is refreshed with whatever rows were added before the
			// failure.
			poiAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchlist);

		prevButton = (Button) findViewById(R.id.beforebtn);
		prevButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.afterbtn);
		nextButton.setOnClickListener(this);
		pageInfoView = (TextView) findViewById(R.id.pageinfo);

		Intent intent = getIntent();
		resultsJson = intent.getStringExtra("results");
		title = intent.getStringExtra("title");
		longitude = intent.getStringExtra("longitudeString");
		latitude = intent.getStringExtra("latitudeString");

		searchType = intent.getStringExtra("type");

		poiListView = (ListView) findViewById(R.id.poi_list);
		poiAdapter = new PoiSearchAdapter(this);
		poiAdapter.setActionListener(new PoiSearchListAdapterListener(this));
		poiListView.setAdapter(poiAdapter);
		// Only search type "201" makes rows respond to taps.
		if ("201".equals(searchType)) {
			poiListView.setOnItemClickListener(new PoiSearchListItemClickListener(this));
		}
		setTitleText(title);
		setRightButton(R.string.map, new PoiSearchListMapClickListener(this));

		// The initial page is rendered from the intent, with no network call.
		showPoiResults(ResultJsonHelp.unpackResult(resultsJson));
	}

	@Override
	public void onClick(View v) {
		if (v == prevButton) {
			// The page number is sent as a string: pageIndex 2 sends "1" here and "3" for next.
			String newPage = pageIndex - 1 + "";
			requestPoiPage(newPage);
		} else if (v == nextButton) {
			String newPage = pageIndex + 1 + "";
			requestPoiPage(newPage);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		// Only page requests are posted from this activity, so every success is treated as a new
		// page of results.
		resultsJson = result.results;
		showPoiResults(ResultJsonHelp.unpackResult(resultsJson));
	}

}
