/*
 * Lists one car's recorded trip segments for a chosen day, with fuel and mileage totals, and opens
 * a map replay of a tapped segment. Every list load goes through loadTrackSegments, which posts a
 * request tagged "TrackSegmentListWithTime". The reply arrives in uiSuccess, uiError or uiFailure,
 * which pick their branch by tag, as they also do for the "segTrackPressData" replay request and
 * the "hiddenTrackSegment" hide request. The date in dateText is the shared state: the day-step,
 * date-pick and reset handlers read or rewrite it and then reload that whole day from 00:00:00 to
 * 23:59:59.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarHistoryAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.GrantedVehicleListBean;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.ui.widget.SwipeListView;
import com.tordalia.app.ui.widget.SwipeListView.OnSwipeListener;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.picker.DateTimePicker;
import com.tordalia.oxygen.picker.DateTimePicker.OnDateSetListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CarHistoryListActivity extends BaseActivtiy implements OnClickListener {

	ImageView carIcon;
	TextView carLpno, oilCount, roadMile, avgOil, referenceOil;
	SwipeListView listView;
	LinearLayout allDayTrackLayout;
	CarHistoryAdapter adapter;
	MyFootView footView;
	TextView timeStart, timeEnd;
	View resetButton;
	DateTimePicker timeStartPicker, timeEndPicker, monthPicker;
	/**
	 * Null when neither the cache entry nor the current car supplies a car; every list load is
	 * then skipped.
	 */
	CarInfo carInfo;
	View preMonthButton, nextMonthButton, curMonthButton;
	TextView dateText;
	/**
	 * True only when the starting Intent carries the extra "ChatActivity" with that same string as
	 * its value.
	 */
	boolean fromChat = false;
	/**
	 * Set true after a successful list reply and false after an error reply; a failure reply
	 * leaves it unchanged.
	 */
	boolean dataLoaded;
	/**
	 * Row index of the latest hideSegment call; it is the only link between that request and its
	 * success reply, which removes this row.
	 */
	int position;
	/**
	 * The segment list from the most recent successful reply, also handed to the adapter.
	 */
	ArrayList<RoadSegItem> segments;

	/**
	 * Does nothing while carInfo is null, so no footer is shown and no request is sent.
	 */
	private void loadTrackSegments(String start, String end) {
		if (carInfo != null) {
			// Cancels an earlier list request still in flight so that an older day's reply cannot
			// overwrite the rows of the day just chosen.
			cancelNetThread("TrackSegmentListWithTime");
			adapter.clear();
			// Removing before adding keeps at most one footer; it is added as not selectable, so
			// taps on it never reach the item click listener.
			listView.removeFooterView(footView);
			listView.addFooterView(footView, null, false);
			listView.setAdapter(adapter);
			footView.showLoading();
			netPost("TrackSegmentListWithTime", PackagePostData.trackSegmentListWithTime(carInfo.objId, start, end),
					TrackSegmentListWithTimeBean.class);
		}
	}

	/**
	 * The progress dialog uses the same tag as the request, and the null bean class means the
	 * success branch passes the raw reply text in msg.results on to the map screen.
	 */
	private void requestSegTrackPress(String recUid, String objId, String beginTime, String endTime) {
		showProgressDialog("", "segTrackPressData");
		netPost("segTrackPressData", PackagePostData.segTrackPressData(recUid, objId, beginTime, endTime), null);
	}

	@Override
	public void InterruptNet(String tag) {
		super.InterruptNet(tag);
	}

	/**
	 * Scales by densityDpi / 160 and truncates, e.g. 250 dp at 480 dpi gives scale 3.0 and 750 px.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		float scale = metrics.densityDpi / 160f;
		return (int) ((scale * dp));
	}

	/**
	 * Resets the four totals to "--" and empties the rows; the failure reply uses it so no totals
	 * from an earlier day stay on screen.
	 */
	public void clearStats() {
		adapter.clear();
		oilCount.setText("--");
		roadMile.setText("--");
		avgOil.setText("--");
		referenceOil.setText("--");
	}

	/**
	 * The reply is parsed with no bean class; uiSuccess, uiError and uiFailure handle it by the
	 * "hiddenTrackSegment" tag.
	 */
	public void hideSegment(String sid, int position) {
		this.position = position;
		netPost("hiddenTrackSegment", PackagePostData.hiddenTrackSegment(sid), null);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(timeStart)) {
			timeStartPicker.show(new OnDateSetListener() {

				@Override
				public void onDateSet(int styleNumber, String text) {
					// Keeps characters 11 to 15, which in a "yyyy-MM-dd HH:mm" text is the HH:mm
					// part; only the label changes and no reload is started.
					timeStart.setText(text.substring(11, 16));
				}
			});
		} else if (v.equals(timeEnd)) {
			timeEndPicker.show(new OnDateSetListener() {

				@Override
				public void onDateSet(int styleNumber, String text) {
					timeEnd.setText(text.substring(11, 16));
				}
			});
		} else if (v.equals(curMonthButton)) {
			monthPicker.show(new OnDateSetListener() {

				@Override
				public void onDateSet(int styleNumber, String text) {
					// Keeps the first ten characters as the yyyy-MM-dd date, then loads that whole
					// day.
					String date = text.substring(0, 10);
					dateText.setText(date);
					loadTrackSegments(date + " 00:00:00", date + " 23:59:59");
				}
			});
		} else if (v.equals(preMonthButton)) {
			// Steps dateText back one day, e.g. 2020-03-01 becomes 2020-02-29, and resets the time
			// labels to the full day before reloading.
			timeStart.setText("00:00");
			timeEnd.setText("23:59");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar curCalendar = Calendar.getInstance();
			try {
				curCalendar.setTime(sdf.parse(dateText.getText().toString()));
				curCalendar.add(Calendar.DATE, -1);
				String preDate = sdf.format(curCalendar.getTime());
				dateText.setText(preDate);
				loadTrackSegments(preDate + " 00:00:00", preDate + " 23:59:59");
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (v.equals(nextMonthButton)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar curCalendar = Calendar.getInstance();
			try {
				curCalendar.setTime(sdf.parse(dateText.getText().toString()));
				curCalendar.add(Calendar.DATE, 1);
				String preDate = sdf.format(curCalendar.getTime());
				String curDate = DateUtils.getCurrentDate("yyyy-MM-dd");
				// Both dates are parsed with the same pattern, so only whole days are compared; a
				// day after today shows a toast and nothing is loaded.
				if (sdf.parse(preDate).getTime() > sdf.parse(curDate).getTime()) {
					Toast.makeText(CarHistoryListActivity.this, R.string.date_out, Toast.LENGTH_LONG).show();
					// This return also skips the time-label reset below, so the labels keep their
					// values.
					return;
				} else {
					dateText.setText(preDate);
					loadTrackSegments(preDate + " 00:00:00", preDate + " 23:59:59");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			timeStart.setText("00:00");
			timeEnd.setText("23:59");
		} else if (v.equals(resetButton)) {
			timeStart.setText("00:00");
			timeEnd.setText("23:59");
			String date = dateText.getText().toString();
			loadTrackSegments(date + " 00:00:00", date + " 23:59:59");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String from = getIntent().getStringExtra("ChatActivity");
		if (from != null && "ChatActivity".equals(from)) {
			fromChat = true;
		}
		setContentView(R.layout.roadhistorylist);
		Object object = MyApplication.getCache("car_intent");
		// Used once: a later visit from the own car's screens shows the current car again.
		MyApplication.putCache("car_intent", null);
		// The cache entry, when present, is a granted vehicle; its id, plate, picture and name are
		// copied into a new CarInfo instead of using the current car.
		GrantedVehicleListBean.GrantedVehicle obj = (GrantedVehicleListBean.GrantedVehicle) object;
		if (obj == null) {
			carInfo = MyApplication.getCurrentCar();
		} else {
			carInfo = new CarInfo();
			carInfo.objId = obj.objId;
			carInfo.lpno = obj.lpno;
			carInfo.picture = obj.picture;
			carInfo.idName = obj.idName;
			MapHelper.setCarChangeListener(null);
		}
		setTitleRes(R.string.carhistory);
		carIcon = (ImageView) findViewById(R.id.img_caricon);
		carLpno = (TextView) findViewById(R.id.car_lpno);
		oilCount = (TextView) findViewById(R.id.txt_oilcount);
		roadMile = (TextView) findViewById(R.id.txt_roadmile);
		avgOil = (TextView) findViewById(R.id.txt_avgoil);
		referenceOil = (TextView) findViewById(R.id.txt_referenceoil);
		allDayTrackLayout = (LinearLayout) findViewById(R.id.ll_alldaytrack);
		listView = (SwipeListView) findViewById(R.id.listview);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		listView.setSwipeAction(SwipeListView.SWIPE_ACTION_REVEAL);

		getWindowManager();
		// Opens a swiped row by 250 dp, converted to pixels with dpToPx.
		listView.setSwipeOffset(dpToPx(250));
		listView.setSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int postion) {
			}
		});
		timeStart = (TextView) findViewById(R.id.txt_timestart);
		timeEnd = (TextView) findViewById(R.id.txt_timeend);
		resetButton = findViewById(R.id.btn_reset);
		preMonthButton = findViewById(R.id.preMonth);
		nextMonthButton = findViewById(R.id.nextMonth);
		curMonthButton = findViewById(R.id.curMonth);
		dateText = (TextView) findViewById(R.id.date);
		timeStart.setText("00:00");
		timeEnd.setText("23:59");
		timeStart.setOnClickListener(this);
		timeEnd.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		preMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		curMonthButton.setOnClickListener(this);
		adapter = new CarHistoryAdapter(this);
		footView = new MyFootView(this);
		registerForContextMenu(listView);
		// A tap on a segment opens its replay.
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as a segment index; the footer is not selectable,
				// so it never produces a click here.
				RoadSegItem segment = adapter.getSegment(position);
				requestSegTrackPress(segment.recUid, carInfo.objId, segment.startTime, segment.endTime);
			}
		});
		allDayTrackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		timeStartPicker = new DateTimePicker(this, 2);
		timeEndPicker = new DateTimePicker(this, 2);
		monthPicker = new DateTimePicker(this, 0);

		// Opens on today's date with the full-day range.
		String date = DateUtils.getCurrentDate("yyyy-MM-dd");
		dateText.setText(date);
		loadTrackSegments(date + " 00:00:00", date + " 23:59:59");

		if (carInfo != null) {
			ImageLoader.getInstance().displayImage((MyApplication.getConfig().imageUrlPrefix + carInfo.picture), carIcon, imageOptions);
			carLpno.setText(carInfo.getLpnoName());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// An error reply still carries a parsed bean, so the totals are shown and the server's
		// note replaces the loading message in the footer, which stays in the list.
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) msg.responsebean;
			avgOil.setText(bean.detail.averageFuel);
			referenceOil.setText(bean.detail.fuelCost);
			oilCount.setText(bean.detail.totalFuelAge);
			roadMile.setText(bean.detail.totalMileAge);

			footView.showMessage(msg.responsebean.resultNote);
			dataLoaded = false;
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Toast.makeText(CarHistoryListActivity.this, msg.rjson.resultNote, Toast.LENGTH_LONG).show();
		} else if ("hiddenTrackSegment".equals(msg.threadName)) {
			showToast(msg.rjson.resultNote);
			// Redraws the rows, so the swiped row is shown again after the server refuses to hide
			// it.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// A failed list request clears the totals and rows and shows the error text in the footer.
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			clearStats();
			footView.showMessage(msg.errors);
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Toast.makeText(CarHistoryListActivity.this, msg.errors, Toast.LENGTH_LONG).show();
		}

		// A failed hide request only redraws the list; the row is kept.
		if ("hiddenTrackSegment".equals(msg.threadName)) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			// The footer was added by loadTrackSegments as a loading indicator and is removed
			// before the rows are filled.
			listView.removeFooterView(footView);
			adapter.clear();
			TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) msg.responsebean;
			avgOil.setText(bean.detail.averageFuel);
			referenceOil.setText(bean.detail.fuelCost);
			oilCount.setText(bean.detail.totalFuelAge);
			roadMile.setText(bean.detail.totalMileAge);
			segments = bean.detail.segList;
			adapter.setItems(segments);
			adapter.notifyDataSetChanged();

			dataLoaded = true;
		} else if ("segTrackPressData".equals(msg.threadName)) {
			Intent intent = new Intent(this, RoadRecodeMapActivity.class);
			// The replay screen receives the raw reply text together with the car's plate name as
			// title and its object id.
			intent.putExtra("json", msg.results);
			intent.putExtra("title", carInfo.getLpnoName());
			intent.putExtra("objId", carInfo.objId);
			startActivity(intent);
		} else if ("hiddenTrackSegment".equals(msg.threadName)) {
			// Uses the position stored by hideSegment; the adapter is set again after the removal.
			adapter.removeItem(position);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
