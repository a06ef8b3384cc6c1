/*
 * Lists the tickets returned by a violation query for one vehicle. onCreate reads the plate
 * (brandId), engine number, VIN and city from the launching intent, binds an empty adapter to the
 * list, and sends a GET request under the name "peccquery". uiSuccess and uiError pick their
 * branch by threadName and refill the adapter from the response. After a successful query the
 * activity posts an operation record. The "getPosition" branches open PeccPositionMapActivity with
 * the returned coordinates.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.PeccResultsBean;
import com.tordalia.app.bean.PeccResultsBean.TicketsBean;
import com.tordalia.app.bean.PositionBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** 违章查询结果展示列表 */
public class PeccResultsActivity extends BaseActivtiy {

	private ListView resultList;
	/**
	 * The adapter is given this list. Each query response puts a new list in its place and passes
	 * that list to the adapter again.
	 */
	private ArrayList<TicketsBean> tickets;

	private String brandId;
	private String engineNo;
	private String vinNo;
	private String city;

	private PeccResultsAdapter adapter;
	String carObjId;
	String where;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pecc_results);

		Intent intent = getIntent();
		// brandId is used in three places: as the screen title, as the plate to match in the saved
		// cars, and as the "vehicle" query parameter.
		brandId = intent.getStringExtra("brandId");
		engineNo = intent.getStringExtra("engineNo");
		vinNo = intent.getStringExtra("vinNo");
		city = intent.getStringExtra("city");
		
		setTitleText(brandId);
		// carObjId is the objId of the first car whose lpno matches brandId, ignoring case. It
		// stays null when cars is null or no plate matches.
		ArrayList<CarInfo> carInfos = MyApplication.getUserPrefs().cars;
		if(carInfos!=null){
			for (int i = 0; i < carInfos.size(); i++) {
				CarInfo info = carInfos.get(i);
				if(info.lpno.equalsIgnoreCase(brandId)){
					carObjId = info.objId;
					break;
				}
			}
		}

		// Loaded before any date formatting. formatDateWithWeekday reads entries 0 to 6, so the
		// dayweek array needs at least seven items.
		weekNames = getResources().getStringArray(R.array.dayweek);

		resultList = (ListView) findViewById(R.id.pecc_list);

		tickets = new ArrayList<PeccResultsBean.TicketsBean>();
		adapter = new PeccResultsAdapter(this, this);
		// Binding an empty list first means the ListView has an adapter before the request
		// returns.
		adapter.setTickets(tickets);
		resultList.setAdapter(adapter);

		queryPeccResults();
	}

	private String[] weekNames;

	private String formatDateWithWeekday(String dateStr) {

		Date date = DateUtils.parseDate(dateStr);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so index runs from 0 for
		// Sunday to 6 for Saturday.
		int index = calendar.get(Calendar.DAY_OF_WEEK)-1;
		String weekDay = "";
		if (index == 0) {
			weekDay = weekNames[0];
		} else if (index == 1) {
			weekDay = weekNames[1];
		} else if (index == 2) {
			weekDay = weekNames[2];
		} else if (index == 3) {
			weekDay = weekNames[3];
		} else if (index == 4) {
			weekDay = weekNames[4];
		} else if (index == 5) {
			weekDay = weekNames[5];
		} else if (index == 6) {
			weekDay = weekNames[6];
		}

		// dateStr must hold a date and a time separated by a space. Input "D T" yields "D
		// <weekday> T". Without a space, dates[1] throws.
		String dates[] = dateStr.split(" ");

		StringBuilder builder = new StringBuilder();
		builder.append(dates[0]).append(" ").append(weekDay).append(" ").append(dates[1]);
		return builder.toString();
	}

	/** 查询违章 */
	private void queryPeccResults() {
		String type = "02";
		// Positional format arguments append vehicle, type, VIN, EIN and version=V2 to
		// peccQueryUrl. The values are inserted as they are.
		String ext = String.format("?vehicle=%1$s&type=%2$s&VIN=%3$s&EIN=%4$s&version=V2", brandId, type, vinNo, engineNo);
		String queryUrl = MyApplication.peccQueryUrl + ext;

		// The response is parsed into PeccResultsBean and delivered to uiSuccess or uiError under
		// the name "peccquery".
		netGet("peccquery", queryUrl, PeccResultsBean.class);
	}

	private void saveOperRecord(String vehicle, String vin, String engine, String city) {
		// Any earlier record request under the same name is cancelled first, so a repeat query
		// does not leave two posts pending.
		cancelRequest("savePeccOperRecord");
		// When there is no current vehicle, an empty string is sent in place of its objId.
		netPost("savePeccOperRecord", PackagePostData.savePeccOperRecord(MyApplication.getUserPrefs().userId, MyApplication.getCurrentVehicle()==null?"":MyApplication.getCurrentVehicle().objId, vehicle, vin, engine, city), null);
	}
	
	@Override
	public void uiSuccess(OFNetMessage result) {
		if (result.threadName.equals("getPosition")) {
			PositionBean positionBean = (PositionBean) result.responsebean;
			
			if (positionBean.detail == null) {
				Toast.makeText(this, "暂无经纬度！", Toast.LENGTH_SHORT).show();
			} else {
				String longitude = positionBean.detail.longitude;
				String latitude = positionBean.detail.latitude;
				Intent mapIntent = new Intent(this, PeccPositionMapActivity.class);
				mapIntent.putExtra("mBrandId", brandId);
				mapIntent.putExtra("where", where);
				mapIntent.putExtra("longitude", longitude);
				mapIntent.putExtra("latitude", latitude);
				startActivity(mapIntent);
			}
		} else if (result.threadName.equals("peccquery")) {
			PeccResultsBean peccResultsBean = (PeccResultsBean) result.responsebean;
			tickets = peccResultsBean.tickets;
			// With no tickets but a non-empty resultNote, a single placeholder row carrying
			// queryTime and the note replaces the list, and setHasTickets(false) marks that row as
			// a message. With no tickets and an empty note, the list stays empty.
			if (tickets.size()<1 && !peccResultsBean.resultNote.equals("")) {
				tickets = new ArrayList<TicketsBean>();
				TicketsBean bean = new TicketsBean(peccResultsBean.queryTime, "", peccResultsBean.resultNote);
				tickets.add(bean);
				adapter.setHasTickets(false);
			}
			adapter.setTickets(tickets);
			adapter.notifyDataSetChanged();
			
			// The operation record is posted only after a successful query.
			saveOperRecord(brandId, vinNo, engineNo, city);
		}

	}

	@Override
	public void uiError(OFNetMessage result) {
		// Failures of the record post are ignored.
		if (result.threadName.equals("savePeccOperRecord")) {
		}else if (result.threadName.equals("peccquery")) {
			PeccResultsBean peccResultsBean = (PeccResultsBean) result.responsebean;
			tickets = new ArrayList<TicketsBean>();
			// Unlike the success path, an error always shows the placeholder row, even when
			// resultNote is empty.
			TicketsBean bean = new TicketsBean(peccResultsBean.queryTime, "", peccResultsBean.resultNote);
			tickets.add(bean);

			adapter.setTickets(tickets);
			adapter.setHasTickets(false);
			adapter.notifyDataSetChanged();

		} else if (result.threadName.equals("getPosition")) {
			PositionBean positionBean = (PositionBean) result.responsebean;
			Intent mapIntent = new Intent(this, PeccPositionMapActivity.class);
			mapIntent.putExtra("mBrandId", brandId);
			mapIntent.putExtra("where", where);
			// On a position error the map still opens, with "0" for both coordinates, and the
			// server's note is shown as a toast.
			mapIntent.putExtra("longitude", "0");
			mapIntent.putExtra("latitude", "0");
			startActivity(mapIntent);
			showToast(positionBean.resultNote);
		
		}
	}

}
