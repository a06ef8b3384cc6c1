/*
 * Tests the public-car screens and queries against the backend: the map that shows the cars in
 * view after each camera move, the list sorted by distance from the map centre, the search by
 * plate, the one-car map and raw backend requests. signIn sets a user and a current car before
 * each test. The static helpers are shared by all the tests: await runs the main looper until a
 * condition holds, marker finds a car by its vehicle-id title, text reads a TextView, and follow
 * moves to the next screen. follow takes the next started intent, checks its target class and
 * builds that activity, so a test walks the screens one intent at a time, in the order they were
 * started.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.net.PackagePostData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: public cars on the map, near a point, by search, and one car on its map. */
@RunWith(RobolectricTestRunner.class)
public class PublicCarsTest {

	@Before
	public void signIn() {
		// The port comes from the system property server.port and falls back to 18080 when the
		// property is unset.
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		MyApplication.getUserPrefs().username = "pubdemo";
		MyApplication.getUserPrefs().password = "pub2026";
		MyApplication.getUserPrefs().userId = "50";
		// The current car has only an id and a plate, no position; the last screen test swaps it
		// for another to show that the one-car map ignores it.
		CarInfo car = new CarInfo();
		car.objId = "3001";
		car.lpno = "粤B3001A";
		MyApplication.setCurrentCar(car);
	}

	/** Runs the main looper (timers too) until done holds, for at most 30 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is 30 s of wall-clock time. Each pass sleeps 20 ms of real time so
		// background replies can arrive, then advances the looper 50 ms so posted and delayed
		// tasks, timers among them, run.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// done is checked once more after the loop, so a condition that turns true on the last
		// pass still passes; otherwise the test fails with "timed out".
		assertTrue("timed out", done.getAsBoolean());
	}

	static Marker marker(AMap map, String title) {
		// Returns the first marker whose title equals the given vehicle id, or null when none
		// does, so assertNull can prove that a car is not in view.
		for (Marker marker : map.getMapScreenMarkers()) {
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The started intent is handed to buildActivity, so the new screen receives the same
		// extras; 300 ms of looper time then let its start-up work run.
		T started = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return started;
	}

	@Test
	public void mapShowsTheCarsInViewAfterEachMoveAndTheInfoWindowOpensTheOrder() throws Exception {
		CarForPublicAMapActivity screen = Robolectric.buildActivity(CarForPublicAMapActivity.class).setup().get();
		AMap map = screen.getMap();
		// The map screen's own start-up work has to run before the camera is moved, or its first
		// query could land after the moves below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A street-level view in Nanshan: only the car next to its centre is in view.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(22.5405, 113.9345)).zoom(15).build()));
		// Each camera move triggers a new query for the cars in view. At zoom 15 only 2001 is in
		// view, so 2002 must be absent.
		await(() -> marker(map, "2001") != null);
		assertNull(marker(map, "2002"));

		// Zoom 10 widens the view enough to take in 2004 and 2002; 2005, the car near Guangzhou in
		// the last test, stays out.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(22.55, 113.93)).zoom(10).build()));
		await(() -> marker(map, "2004") != null);
		assertNotNull(marker(map, "2002"));
		assertNull(marker(map, "2005"));

		Marker car = marker(map, "2001");
		// Clicking the marker opens its info window; clicking that window starts the order screen
		// for car 2001.
		map.clickMarker(car);
		map.clickInfoWindow(car);
		PublicCarOrderActivity order = follow(screen, PublicCarOrderActivity.class);
		assertEquals("粤B8A701", text(order, R.id.txt_lpno));
		assertTrue(text(order, R.id.txt_detail).contains("南山租车"));
	}

	@Test
	public void listShowsTheCarsNearestTheMapCentreFirstAndARowPicksTheAddress() throws Exception {
		CarForPublicAMapActivity mapScreen = Robolectric.buildActivity(CarForPublicAMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		mapScreen.titleBar.getRightButton().performClick();
		Intent intent = shadowOf(mapScreen).getNextStartedActivity();
		LatLng centre = mapScreen.getMap().getCameraPosition().target;
		// The centre's latitude is passed as a string, the double joined to "", so the comparison
		// uses the same text.
		assertEquals(centre.latitude + "", intent.getStringExtra("latitude"));

		CarForPublicListActivity list = Robolectric.buildActivity(CarForPublicListActivity.class, intent).setup().get();
		// The list loads asynchronously. Each distance, parsed as a double, must be no smaller
		// than the one before it, and 2005 must not appear in the list.
		await(() -> list.adapter.getCount() > 0);
		VehicleListBean.Vehicle first = list.adapter.getItem(0);
		assertEquals("2001", first.vehicleId);
		for (int i = 1; i < list.adapter.getCount(); i++) {
			assertTrue(Double.parseDouble(list.adapter.getItem(i - 1).distance) <= Double.parseDouble(list.adapter.getItem(i).distance));
			assertTrue(!"2005".equals(list.adapter.getItem(i).vehicleId));
		}

		int unpriced = 0;
		// Scans for vehicle 1003, which the backend has no price for; its row's price field is
		// expected to be empty rather than zero.
		while (!"1003".equals(list.adapter.getItem(unpriced).vehicleId))
			unpriced++;
		assertEquals("", ((TextView) list.adapter.getView(unpriced, null, list.listView).findViewById(R.id.txt_price)).getText().toString());

		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		AddressPickActivity pick = follow(list, AddressPickActivity.class);
		// The address line shows the pickup point to five decimals.
		assertEquals("取车点：22.54310, 113.93900", text(pick, R.id.txt_address));
		assertNotNull(marker(pick.getMap(), "2001"));
		// The map is moved to a new pickup point before confirming. From 22.5431 to 22.5341 at the
		// same longitude is 0.009° of latitude, about 0.009 × 111 km ≈ 1.0 km, which the order
		// screen shows.
		pick.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(22.5341, 113.9390)).zoom(15).build()));
		pick.findViewById(R.id.btn_ok).performClick();
		PublicCarOrderActivity order = follow(pick, PublicCarOrderActivity.class);
		assertEquals("粤B8A701", text(order, R.id.txt_lpno));
		assertEquals("距取车点1.0公里", text(order, R.id.txt_distance));
	}

	@Test
	public void searchFindsPublicCarsByPlateAndOpensTheOneCarMap() throws Exception {
		VehicleSearchActivity search = Robolectric.buildActivity(VehicleSearchActivity.class).setup().get();
		// Nothing is asked for before something is typed.
		assertEquals(0, search.adapter.getCount());
		((EditText) search.findViewById(R.id.et_search)).setText("b8a");
		search.findViewById(R.id.btn_search).performClick();
		await(() -> search.adapter.getCount() > 0);
		assertEquals(1, search.adapter.getCount());
		assertEquals("粤B8A701", search.adapter.getItem(0).lpno);

		ListView listView = search.listView;
		// Row 0 is the search bar.
		listView.performItemClick(listView.getChildAt(1), 1, 0);
		SingleCarMapActivity single = follow(search, SingleCarMapActivity.class);
		assertEquals("粤B8A701", text(single, R.id.txt_carlpno));
		assertEquals("Wang Fang", text(single, R.id.txt_speed));
		// When the one-car map is opened from the search, its trip-history button stays gone.
		assertEquals(View.GONE, single.findViewById(R.id.btn_carhistory).getVisibility());
	}

	@Test
	public void oneCarMapRecentresNavigatesAndOpensThatCarsTrips() throws Exception {
		VehicleListBean.Vehicle car = new VehicleListBean.Vehicle();
		car.vehicleId = "3001";
		car.licensePlateNo = "粤B3001A";
		car.ownerName = "Chen Ming";
		car.latitude = 22.5361;
		car.longitude = 113.9402;
		// The car to show is put in the app cache under "show_car". The current car is then set to
		// a different id, so the checks prove the screen draws the cached car and not the current
		// one.
		MyApplication.putCache("show_car", car);
		CarInfo other = new CarInfo();
		other.objId = "1001";
		MyApplication.setCurrentCar(other);
		SingleCarMapActivity single = Robolectric.buildActivity(SingleCarMapActivity.class,
				new Intent().putExtra("vehicleflag", SingleCarMapActivity.FLAG_HISTORY)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AMap map = single.getMap();
		assertNotNull(marker(map, "3001"));

		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(23, 113)).zoom(12).build()));
		// After the camera has been moved away, the position button brings it back to the cached
		// car's latitude.
		single.findViewById(R.id.btn_positioncar).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(22.5361, map.getCameraPosition().target.latitude, 1e-6);

		single.findViewById(R.id.btn_navigation).performClick();
		// Navigation first asks for confirmation; only after dialog_ok is the navigation intent
		// started, with the car's latitude and longitude as its destination.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		String navigation = shadowOf(single).getNextStartedActivity().toUri(0);
		assertTrue(navigation, navigation.contains("destination=latlng:22.5361,113.9402"));

		single.findViewById(R.id.btn_carhistory).performClick();
		CarHistoryListActivity trips = follow(single, CarHistoryListActivity.class);
		// The trips screen receives the cached car as its carInfo, and its first segment loads
		// asynchronously.
		assertEquals("3001", trips.carInfo.objId);
		await(() -> trips.adapter.getCount() > 0);
		assertEquals("广东省深圳市南山区科技园科苑路", trips.adapter.getSegment(0).startLocation);
	}

	@Test
	public void queriesRefuseABadBoxOrSearchKeyAndKeepToFiftyKilometres() throws Exception {
		// A box given with its corners in this order, and a search by an unsupported key, both
		// come back with result 2. A point query near Guangzhou returns only 2005, the one car
		// within fifty kilometres of it.
		assertEquals(2, FuelStatisticsTest.post(PackagePostData.findVehicleList("22.6", "114.0", "22.5", "113.9", 0)).getInt("result"));
		assertEquals(2, FuelStatisticsTest.post(PackagePostData.searchPublicVehicle("color", "red", 0)).getInt("result"));
		JSONObject nearGuangzhou = FuelStatisticsTest.post(PackagePostData.findVehicleListByPoint("23.13", "113.26", 0));
		JSONArray cars = nearGuangzhou.getJSONObject("detail").getJSONArray("vehicleList");
		assertEquals(1, cars.length());
		assertEquals("2005", cars.getJSONObject(0).getString("vehicleId"));
	}
}
