/*
 * Shows one recorded trip on the map. onCreate parses the JSON passed in the "json" extra: summary
 * figures go into text views, and each pointdata entry becomes a RoutePoint, with item 7 of the
 * first and last entries kept as startPointId and endPointId. The route is drawn, and those two
 * ids then decide whether the behaviour-detail request is sent and go into it. When the map
 * finishes loading it shades a rectangle around AppConstants.CENTER_POINT, zooms to the route and
 * draws it in segments. Replies are told apart by thread name: behaviour data fills the four event
 * counters and builds one marker per event in behaviorMarkers, and a share reply feeds a link into
 * printMapScreen.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.apai.chixingtianxia.R;
import com.tordalia.app.AppConstants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.marker.MapMarker;
import com.tordalia.app.marker.MapOverlayStore;
import com.tordalia.app.marker.RoutePoint;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.DownloadUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadRecodeMapActivity extends BaseAMapActivity implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
	String vehicleObjId;
	TextView oilCountView;
	TextView roadMileView;
	TextView aveTimeView;
	TextView aveSpeedView;
	TextView avgOilView;
	TextView referenceOilView;
	TextView accelerationView;
	TextView decelerationView;
	TextView brakesView;
	TextView turningView;
	Button hurryButton;

	boolean initialized;
	/**
	 * Sum of the four event counts from the latest behaviour reply.
	 */
	double behaviorTotal;
	private String totalFuel;
	private String totalMile;
	private String totalDuration;
	/**
	 * Taken from item 7 of the first and last pointdata entries; both stay null when the array is
	 * empty or parsing fails before them.
	 */
	String startPointId = null;// 起点
	String endPointId = null;// 终点
	/**
	 * routePoints holds the parsed trip points in order; behaviorMarkers holds one marker per
	 * behaviour event, keyed "sosusercar" plus a running index.
	 */
	MapOverlayStore routePoints = new MapOverlayStore();
	MapOverlayStore behaviorMarkers = new MapOverlayStore();

	/**
	 * Returns four corners counter-clockwise from bottom-left; delX is half the width in longitude
	 * degrees and delY half the height in latitude degrees. With center (30, 120) and 50, 50 the
	 * corners span latitudes -20 to 80 and longitudes 70 to 170.
	 */
	private List<LatLng> buildRectangle(LatLng centerPoint, double delX, double delY) {
		LatLng bottomLeft = new LatLng(centerPoint.latitude - delY, centerPoint.longitude - delX);
		LatLng bottomRight = new LatLng(centerPoint.latitude - delY, centerPoint.longitude + delX);
		LatLng topRight = new LatLng(centerPoint.latitude + delY, centerPoint.longitude + delX);
		LatLng topLeft = new LatLng(centerPoint.latitude + delY, centerPoint.longitude - delX);
		return Arrays.asList(bottomLeft, bottomRight, topRight, topLeft);
	}

	/**
	 * Uses Android/cxtx under external storage when it is mounted, otherwise the app's cache
	 * directory; the directory is not created here.
	 */
	public File getScreenshotDir(Context context) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File ext = Environment.getExternalStorageDirectory();
			File cache = new File(ext, "Android");
			dir = new File(cache, "cxtx");
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	protected void addMarkers(MapOverlayStore store) {
		// Each store entry becomes a map marker whose title is its store key and whose icon is
		// drawn from its name and index; the map marker is set back as the entry's tag so it can
		// be reached from the MapMarker.
		for (String storekey : store.getMarkers().keySet()) {
			MapMarker mapMarker = (MapMarker) store.getMarkers().get(storekey);
			LatLng latLng = new LatLng(mapMarker.getLatitude(), mapMarker.getLongitude());
			if (mapMarker.getName() != null && "".equals(mapMarker.getName())) {
			}
			Bitmap bmp = createMarkerBitmap(mapMarker.getName(), mapMarker.getIndex(), false);
			Marker marker = getMap().addMarker(new MarkerOptions().position(latLng).title(storekey).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
			mapMarker.setTag(marker);
		}
	}

	public void loadBehaviorDetail(String objId) {
		// The request, and its progress, go out only when both endpoint ids are non-empty, which
		// needs at least one parsed route point.
		if (startPointId != null && !startPointId.equals("") && endPointId != null && !endPointId.equals("")) {
			showProgress("", "vehicleBehaviorDetail");
			netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(objId, startPointId, endPointId), VehicleBehaviorDetailBean.class);
		}
	}

	public void shareTrack(String objId, String trackId) {
		showProgress("", "shareTrack");
		// Null is passed as the bean class; uiSuccess reads the share link from the raw results
		// instead.
		netPost("shareTrack", PackagePostData.getShareTrack(objId, trackId, startPointId, endPointId), null);
	}

	public void saveMapScreenshot() {
		// Locale.US keeps the digits ASCII; file names take the form yyyy-MM-dd_HH-mm-ss.png,
		// which sorts by time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		File dir = getScreenshotDir(this);
		// The directory must exist before the screenshot listener writes to fileName.
		dir.mkdirs();
		String fileName = new File(dir, dateFormat.format(new Date()) + ".png").getPath();
		// The capture is handed to MapScreenShotListener together with the activity and the path.
		getMap().getMapScreenShot(new MapScreenShotListener(this, fileName));
	}

	public void printMapScreen(String title, String context) {
		getMap().getMapPrintScreen(new MapPrintScreenListener(this, title, context));
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Returns null for markers that are no behaviour marker (such as the user's location) and for
	 * markers sitting exactly on the first or last route point, compared by exact double equality.
	 * Any other marker shows its behaviour marker's name.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View layoutView = null;
		if (findPointInfo(behaviorMarkers, marker) == null) {
			return layoutView;
		} else if (((RoutePoint) routePoints.getPoints().get(0)).getLatitude() == marker.getPosition().latitude && ((RoutePoint) routePoints.getPoints().get(0)).getLongitude() == marker.getPosition().longitude) {
			return layoutView;
		} else if (((RoutePoint) routePoints.getPoints().get(routePoints.getPoints().size() - 1)).getLatitude() == marker.getPosition().latitude && ((RoutePoint) routePoints.getPoints().get(routePoints.getPoints().size() - 1)).getLongitude() == marker.getPosition().longitude) {
			return layoutView;
		} else {
			// Inflated fresh on each call, with no parent view.
			layoutView = getLayoutInflater().inflate(R.layout.time_marker, null);
			TextView tv = (TextView) layoutView.findViewById(R.id.title);
			tv.setText(findPointInfo(behaviorMarkers, marker).getName());

			return layoutView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadrecodemap);

		// initMap comes first; the getMap calls below depend on the map it sets up.
		initMap();
		getMap().setInfoWindowAdapter(this);
		getMap().setOnMarkerClickListener(this);
		vehicleObjId = getIntent().getStringExtra("objId");
		setTitleText(R.string.vehicle_trace);
		setRightIconButton(R.drawable.cxz_common_navi_button_menu, new ShareDialogClickListener(this));
		oilCountView = (TextView) findViewById(R.id.txt_oilcount);
		roadMileView = (TextView) findViewById(R.id.txt_roadmile);
		aveTimeView = ((TextView) findViewById(R.id.txt_ave_time));
		aveSpeedView = ((TextView) findViewById(R.id.txt_ave_speed));
		avgOilView = ((TextView) findViewById(R.id.txt_avgoil));
		referenceOilView = ((TextView) findViewById(R.id.txt_referenceoil));
		accelerationView = ((TextView) findViewById(R.id.accelerationText));
		decelerationView = ((TextView) findViewById(R.id.decelerationText));
		brakesView = ((TextView) findViewById(R.id.brakesText));
		turningView = ((TextView) findViewById(R.id.turningText));
		// Any failure in the block below, including a missing extra or key, is caught and logged;
		// text views and points set before the failure stay as they are.
		String jsonString = getIntent().getStringExtra("json");

		try {
			JSONObject json = new JSONObject(jsonString);
			JSONObject detail = json.getJSONObject("detail");
			totalFuel = detail.getString("totalFuelAge");
			oilCountView.setText(totalFuel);
			totalMile = detail.getString("totalMileAge");
			roadMileView.setText(totalMile);
			totalDuration = detail.getString("duration");
			aveTimeView.setText(totalDuration);
			String averageSpeed = detail.getString("averageSpeed");
			aveSpeedView.setText(averageSpeed);
			avgOilView.setText(detail.getString("averageFuel"));
			referenceOilView.setText(detail.getString("fuelCost"));
			JSONArray pointdata = detail.getJSONArray("pointdata");
			int count = pointdata.length();
			for (int i = 0; i < count; i++) {
				JSONArray innerdata = pointdata.getJSONArray(i);

				// Item 0 is passed as the second RoutePoint argument and item 1 as the first, so
				// an entry [120.1, 30.2, 5.0, ...] gives RoutePoint(30.2, 120.1, 5.0).
				double x = innerdata.getDouble(0);
				double y = innerdata.getDouble(1);
				double h = innerdata.getDouble(2);
				// These two ints are read and dropped, but a missing or non-numeric value still
				// throws; entries also need at least eight items because of getString(7).
				innerdata.getInt(3);
				innerdata.getInt(4);
				String behaviorDetailId = innerdata.getString(7);

				// One entry makes both ids the same; with no entries both stay null and
				// loadBehaviorDetail sends nothing.
				if (i == 0) {
					startPointId = behaviorDetailId;
				}
				if (i == count - 1) {
					endPointId = behaviorDetailId;
				}

				RoutePoint routePoint = new RoutePoint(y, x, h);
				routePoints.addPoint(routePoint);
			}
			routePoints.setStartPointId(startPointId);
			routePoints.setEndPointId(endPointId);
			drawRoute(routePoints);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hurryButton = (Button) findViewById(R.id.hurryBtn);
		hurryButton.setOnClickListener(new HurryModeClickListener(this));
		// The trip's car, as handed in.
		loadBehaviorDetail(vehicleObjId);
	}

	@Override
	public void onMapLoaded() {
		// 50, 50 gives a 100-by-100-degree rectangle; #33000000 is black at alpha 0x33, about 20
		// percent, drawn with no outline.
		getMap().addPolygon(new PolygonOptions().addAll(buildRectangle(AppConstants.CENTER_POINT, 50, 50)).fillColor(Color.parseColor("#33000000")).strokeWidth(0));
		// Relies on routePoints having been filled in onCreate.
		zoomToFitRoute(routePoints);
		drawSegmentedRoute(routePoints);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		moveToLocation(marker.getPosition().latitude, marker.getPosition().longitude, MyApplication.defaultZoom);
		marker.showInfoWindow();
		// Returning false leaves the map's default click handling in place after the move and the
		// info window.
		return false;
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// The base handling runs first for every reply.
		super.uiSuccess(netMessage);
		if ("shareTrack".equals(netMessage.threadName)) {
			// If the reply cannot be parsed, url stays empty and the share text is still sent,
			// ending without a link.
			String url = "";
			try {
				JSONObject results = new JSONObject(netMessage.results);
				url = results.getJSONObject("detail").getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			printMapScreen("#" + "驰行天下" + "-" + "轨迹分享" + "#", "瞧瞧我今天的行程吧，详情点击" + url);
		} else if ("vehicleBehaviorDetail".equals(netMessage.threadName)) {
			VehicleBehaviorDetailBean data = (VehicleBehaviorDetailBean) netMessage.responsebean;
			accelerationView.setText(data.detail.hAccelerateTimes);
			decelerationView.setText(data.detail.hDecelerateTimes);
			brakesView.setText(data.detail.hBrakeTimes);
			turningView.setText(data.detail.hSwerveTimes);
			// Each count goes through DownloadUtils.parseDouble with 0.0 as the fallback; counts
			// "3", "1", "0" and "2" give 6.0.
			behaviorTotal = DownloadUtils.parseDouble(data.detail.hAccelerateTimes, 0.0) + DownloadUtils.parseDouble(data.detail.hDecelerateTimes, 0.0) + DownloadUtils.parseDouble(data.detail.hBrakeTimes, 0.0) + DownloadUtils.parseDouble(data.detail.hSwerveTimes, 0.0);
			int index = 0;
			for (VehicleBehaviorDetailBean.VehicleBehaviorDetail behaviorDetail : data.detail.dataList) {
				// Types "1" to "4" pick the speed-up, decelerate, turn-around and brake icons; any
				// other type keeps the speed-up icon.
				int behaviorIcon = R.drawable.cxz_mycar_map_icon_speed_up;
				if (behaviorDetail.behaviorType.equals("1")) {
					behaviorIcon = R.drawable.cxz_mycar_map_icon_speed_up;
				} else if (behaviorDetail.behaviorType.equals("2")) {
					behaviorIcon = R.drawable.cxz_mycar_map_icon_decelerate;
				} else if (behaviorDetail.behaviorType.equals("3")) {
					behaviorIcon = R.drawable.cxz_mycar_map_icon_turn_around;
				} else if (behaviorDetail.behaviorType.equals("4")) {
					behaviorIcon = R.drawable.cxz_mycar_map_icon_brake;
				}
				// startTime in "yyyy-MM-dd HH:mm:ss" form is cut to its "HH:mm:ss" part, so a time
				// of 08:15:30 shows as "08:15:30"; on a parse error time stays empty.
				String time = "";
				try {
					SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
					SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date startDate = dateTimeFormat.parse(behaviorDetail.startTime);
					time = timeFormat.format(startDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				MapMarker behaviorMarker = MapMarker.createIndexed(behaviorIcon, behaviorDetail.startLatitude, behaviorDetail.startLongitude, time);
				// Keys run sosusercar0, sosusercar1 and so on, since index grows after each use;
				// this loop only stores the markers.
				behaviorMarkers.putMarker("sosusercar" + index++, behaviorMarker);
			}
		}
	}
}
