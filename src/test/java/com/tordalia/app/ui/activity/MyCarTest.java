/*
 * Drives the car map, daily trip list and trip replay screens under Robolectric against a local
 * backend, with a user and two cars seeded before every test. Each test builds activities, then
 * either idles the main looper or polls with await until the asynchronous replies land, and checks
 * view text, map markers, started intents and car flags. Map screens opened through openMap are
 * recorded in maps so closeMaps can tear them down and clear MapHelper's cars; screens built
 * directly are not recorded. The user prefs and the current car in MyApplication are shared state,
 * and tests overwrite them before opening a screen.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.PublicCarsTest.await;
import static com.tordalia.app.ui.activity.PublicCarsTest.marker;
import static com.tordalia.app.ui.activity.PublicCarsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.utils.DateUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: my car's live map, public and hidden states, shortcuts, daily trips and their replay. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

	/**
	 * Builds a bound, online car at the fixed fix 22.5361, 113.9402; tests treat any other
	 * position on screen as proof the car was moved. Only existsContract varies: "1" for a car
	 * with a service contract, "0" for one without.
	 */
	static CarInfo car(String objId, String lpno, String existsContract) {
		CarInfo car = new CarInfo();
		car.objId = objId;
		car.lpno = lpno;
		car.isbind = "1";
		car.existsContract = existsContract;
		car.onlineStatus = 1;
		car.latitude = 22.5361;
		car.longitude = 113.9402;
		return car;
	}

	/**
	 * Runs before every test. The backend port comes from the server.port system property,
	 * defaulting to 18080.
	 */
	@Before
	public void signIn() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		MyApplication.getUserPrefs().username = "pubdemo";
		MyApplication.getUserPrefs().password = "pub2026";
		MyApplication.getUserPrefs().userId = "50";
		ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
		// Car 3001 has a contract and 3002 does not; the list order is the order the title's car
		// switcher shows them in, so item 0 is 3001 and item 1 is 3002.
		cars.add(car("3001", "粤B3001A", "1"));
		cars.add(car("3002", "粤B3002B", "0"));
		MyApplication.getUserPrefs().cars = cars;
		// The first car is current, so openMap shows 3001 unless a test sets another current car
		// before opening.
		MyApplication.setCurrentCar(cars.get(0));
	}

	/**
	 * Sends one event whose down time and event time are both now, with no meta state. A gesture
	 * is a sequence of calls that must start with ACTION_DOWN.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Every controller openMap builds, kept so closeMaps can stop its polling. JUnit makes a new
	 * instance per test, so the list never holds screens from an earlier test.
	 */
	final List<ActivityController<CarFormeMapActivity>> maps = new ArrayList<ActivityController<CarFormeMapActivity>>();

	/** The live maps stop polling, and the title's car switcher forgets these cars. */
	@After
	public void closeMaps() {
		for (ActivityController<CarFormeMapActivity> controller : maps) {
			// Takes each screen through the lifecycle in order from the resumed state that setup
			// left it in.
			controller.pause().stop().destroy();
		}
		MapHelper.clearCars();
	}

	CarFormeMapActivity openMap() throws Exception {
		// setup() creates, starts and resumes the screen, so its first requests are already sent
		// when the controller is returned.
		ActivityController<CarFormeMapActivity> controller = Robolectric.buildActivity(CarFormeMapActivity.class).setup();
		maps.add(controller);
		CarFormeMapActivity screen = controller.get();
		// Advances the paused main looper clock 300 ms and runs the messages due in that span;
		// later replies still need await.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return screen;
	}

	@Test
	public void liveMapMovesTheCarAndTheSwitcherReloadsForTheChosenCar() throws Exception {
		CarFormeMapActivity screen = openMap();
		// The plate shown is the current car's, 3001 from signIn.
		assertEquals("粤B3001A", text(screen, R.id.txt_carlpno));
		// Speed and time are filled only once the first track reply has been applied.
		await(() -> text(screen, R.id.txt_speed).endsWith("km/h") && text(screen, R.id.txt_time).length() > 0);
		assertEquals("在线", text(screen, R.id.carStatus));
		// The marker moves from the last fix to the new one, which becomes the car's position.
		await(() -> !screen.animating && (screen.latitude != 22.5361 || screen.longitude != 113.9402));
		// Markers are keyed by objId, and the tag of each entry holds the map marker itself.
		com.amap.api.maps.model.Marker carMarker = (com.amap.api.maps.model.Marker) screen.markerLayer.getMarkers().get("3001").getTag();
		assertEquals(screen.latitude, carMarker.getPosition().latitude, 1e-9);
		assertEquals(screen.longitude, carMarker.getPosition().longitude, 1e-9);

		// The entry view opens the car switcher as a list dialog.
		MapHelper.getEntryView().performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("粤B3002B", text(screen, R.id.txt_carlpno));
		// The toast for the car without a contract is checked without waiting, so it is raised
		// when the switch happens.
		assertEquals(screen.getString(R.string.error_map_service), ShadowToast.getTextOfLatestToast());
		// The car without a service contract is answered 493: no speed, its stored status.
		await(() -> text(screen, R.id.txt_speed).equals("0.0km/h"));
		// The switch also changes the application's current car, not only the screen.
		assertEquals("3002", MyApplication.getCurrentCar().objId);
		// Its owner hid its driving record.
		await(() -> screen.carHistoryButton.getVisibility() == View.GONE);
	}

	/** A car whose contract flag a refusal cleared is drawn again, and moved, when its track answers. */
	@Test
	public void aCarRefusedBeforeIsDrawnAgainWhenItsTrackAnswers() throws Exception {
		// The same car id 3001, but marked as having no contract, so this screen starts with the
		// flag a refusal would have cleared.
		MyApplication.setCurrentCar(car("3001", "粤B3001A", "0"));
		CarFormeMapActivity screen = openMap();
		// Finished once no animation is running and the latitude has left the seeded 22.5361.
		await(() -> !screen.animating && screen.latitude != 22.5361);
		com.amap.api.maps.model.Marker carMarker = (com.amap.api.maps.model.Marker) screen.markerLayer.getMarkers().get("3001").getTag();
		assertEquals(screen.latitude, carMarker.getPosition().latitude, 1e-9);
	}

	/** A switch in the second before the first car's move starts drops that move. */
	@Test
	public void aSwitchBeforeAMoveStartsDropsThatMove() throws Exception {
		CarFormeMapActivity screen = openMap();
		// Waiting for the first speed reply means the first car's move is queued but has not
		// started.
		await(() -> text(screen, R.id.txt_speed).endsWith("km/h"));
		MapHelper.getEntryView().performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// 2500 ms covers the moment the dropped move would have started and run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// The current car is now 3002; its latitude is still the seeded 22.5361, so the first
		// car's move did not write to it.
		assertEquals(22.5361, MyApplication.getCurrentCar().latitude, 1e-9);
	}

	@Test
	public void publicAsksForTheCompanyAndHiddenTogglesAndARefusalTurnsTheToggleBack() throws Exception {
		CarFormeMapActivity screen = openMap();
		// The drawer's first child is its handle; clicking it opens the content.
		screen.slidingDrawer.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.slidecontentlayout).getVisibility());

		// Turning public on first asks for the company in a dialog; cancelling leaves the toggle
		// off.
		screen.publicToggle.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(!screen.publicToggle.isChecked());
		screen.publicToggle.performClick();
		// The company name goes in before ok sends the request.
		screen.publicInfoEdit.setInputText("南山车友会");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		await(() -> screen.carInfo.ispublic == 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carPublicStatus).getVisibility());
		// The car in the stored prefs list is updated too, not only the screen's copy.
		assertEquals(1, MyApplication.getUserPrefs().cars.get(0).ispublic);
		// Turning public off asks nothing, since no dialog is clicked before the flag drops to 0.
		screen.publicToggle.performClick();
		await(() -> screen.carInfo.ispublic == 0);

		// Hiding toggles straight away with no dialog, both on and off.
		screen.hideToggle.performClick();
		await(() -> screen.carInfo.invisibleStatus == 1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.carHideStatus).getVisibility());
		screen.hideToggle.performClick();
		await(() -> screen.carInfo.invisibleStatus == 0);

		// Another owner's car: the server refuses and the toggle goes back.
		MyApplication.setCurrentCar(car("1002", "粤B66881", "1"));
		CarFormeMapActivity other = openMap();
		other.hideToggle.performClick();
		// The toggle is checked before the reply arrives and is turned back only when the refusal
		// comes in, leaving invisibleStatus at 0.
		assertTrue(other.hideToggle.isChecked());
		await(() -> !other.hideToggle.isChecked());
		assertEquals(0, other.carInfo.invisibleStatus);
	}

	@Test
	public void navigationRecentringAndTheDrawerShortcuts() throws Exception {
		CarFormeMapActivity screen = openMap();
		// the first track reply recentres on the car, then the car moves: wait until that is over
		await(() -> !screen.animating && screen.drivingRecordSwitch != null && (screen.latitude != 22.5361 || screen.longitude != 113.9402));
		// Navigation first asks for confirmation; ok starts the navigation intent.
		screen.findViewById(R.id.btn_navigation).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		String navigation = shadowOf(screen).getNextStartedActivity().toUri(0);
		// The expected destination is built with Java's double-to-string form, so the screen must
		// write the coordinates in that same form.
		assertTrue(navigation, navigation.contains("destination=latlng:" + screen.latitude + "," + screen.longitude));

		// The first press centres the camera on latitude 22.540503 rather than on the car; the
		// second press goes back to the car.
		screen.findViewById(R.id.positionRoleBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(22.540503, screen.getMap().getCameraPosition().target.latitude, 1e-6);
		screen.findViewById(R.id.positionRoleBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(screen.carInfo.latitude, screen.getMap().getCameraPosition().target.latitude, 1e-6);

		// Parallel arrays: buttons[i] must start screens[i]. getNextStartedActivity takes each
		// intent off the queue, so each pass sees only its own click.
		int[] buttons = { R.id.btn_carhistory, R.id.fuelcount, R.id.carcondition, R.id.carhistory, R.id.carfiles, R.id.btn_pickedme };
		Class<?>[] screens = { CarHistoryListActivity.class, StatisticsChartActivity.class, RealConditionAcitivity.class, BusinessHistoryListActivity.class,
				MyVehicleDetailActivity.class, PickedMeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}

		// A car whose owner hid its driving record has no trips button, and no navigation without a contract.
		MyApplication.setCurrentCar(MyApplication.getUserPrefs().cars.get(1));
		// A second map, for car 3002, which has no contract and a hidden driving record.
		CarFormeMapActivity hidden = openMap();
		await(() -> hidden.drivingRecordSwitch != null);
		assertEquals(View.GONE, hidden.findViewById(R.id.btn_carhistory).getVisibility());
		hidden.findViewById(R.id.btn_navigation).performClick();
		assertEquals(hidden.getString(R.string.error_map_service), ShadowToast.getTextOfLatestToast());
		// Null shows that the refused navigation started nothing, since the earlier intents were
		// already taken off the queue.
		assertNull(shadowOf(hidden).getNextStartedActivity());
		// Switched to the first car, navigation leads to where that car is.
		MapHelper.getEntryView().performClick();
		// Item 0 is car 3001, which has a contract, so navigation is allowed again on the same
		// screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		hidden.findViewById(R.id.btn_navigation).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		CarInfo first = MyApplication.getUserPrefs().cars.get(0);
		navigation = shadowOf(hidden).getNextStartedActivity().toUri(0);
		assertTrue(navigation, navigation.contains("destination=latlng:" + first.latitude + "," + first.longitude));
	}

	@Test
	public void dailyTripsStepBetweenDaysAndASwipedSegmentIsHidden() throws Exception {
		// The trip list for the current car, 3001, starting on today.
		CarHistoryListActivity trips = Robolectric.buildActivity(CarHistoryListActivity.class).setup().get();
		// Today has two segments, which the totals below add up.
		await(() -> trips.adapter.getCount() == 2);
		assertEquals("35.9", text(trips, R.id.txt_roadmile));
		assertEquals("3.1", text(trips, R.id.txt_oilcount));
		// getChildAt depends on the rows being laid out, which setup's layout pass has done.
		View first = trips.listView.getChildAt(0);
		assertEquals("07:50", ((android.widget.TextView) first.findViewById(R.id.starttime)).getText().toString());
		// The end address drops what it shares with the start.
		assertEquals("福田区会展中心", ((android.widget.TextView) first.findViewById(R.id.endaddress)).getText().toString());

		// Despite its name, preMonth steps back one day, as the date check against
		// DateUtils.getDate(-1) shows.
		trips.findViewById(R.id.preMonth).performClick();
		await(() -> trips.adapter.getCount() == 1);
		assertEquals("9003", trips.adapter.getSegment(0).recUid);
		assertEquals(DateUtils.getDate(-1), text(trips, R.id.date));
		// Two days back has no trips.
		trips.findViewById(R.id.preMonth).performClick();
		// A day without trips shows the server's note and zero totals.
		await(() -> text(trips, R.id.txt_roadmile).equals("0.0"));
		assertTrue(ScreenDriver.texts(trips.footView).contains("该时间段没有行车记录"));
		// Two steps forward return to today and its two segments.
		trips.findViewById(R.id.nextMonth).performClick();
		trips.findViewById(R.id.nextMonth).performClick();
		await(() -> trips.adapter.getCount() == 2);
		// There is no day after today: a further step only shows the date_out toast.
		trips.findViewById(R.id.nextMonth).performClick();
		assertEquals(trips.getString(R.string.date_out), ShadowToast.getTextOfLatestToast());

		// Swiping the second segment left opens it on its delete button.
		View row = trips.listView.getChildAt(1);
		// The vertical centre of the second row, in the list's own coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		int width = trips.listView.getWidth();
		// The finger goes down 5 px inside the right edge, passes the middle and lifts 5 px from
		// the left edge, a leftward swipe of almost the full width.
		touch(trips.listView, MotionEvent.ACTION_DOWN, width - 5, y);
		touch(trips.listView, MotionEvent.ACTION_MOVE, width / 2f, y);
		touch(trips.listView, MotionEvent.ACTION_MOVE, 5, y);
		touch(trips.listView, MotionEvent.ACTION_UP, 5, y);
		// The row's front layer has slid left, which uncovers the delete button behind it.
		assertTrue(row.findViewById(R.id.front).getTranslationX() < 0);
		row.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		await(() -> trips.adapter.getCount() == 1);
		// The row left is the first one, 9001, so the swiped second segment was removed.
		assertEquals("9001", trips.adapter.getSegment(0).recUid);
	}

	static RoadRecodeMapActivity replay(String pointdata) {
		// Zero totals around a raw pointdata array: pointdata is comma-joined array entries, and
		// an empty string gives an empty array.
		String json = "{\"detail\":{\"totalFuelAge\":\"0\",\"totalMileAge\":\"0\",\"duration\":\"0\",\"averageSpeed\":\"0\",\"averageFuel\":\"0\",\"fuelCost\":\"0\",\"pointdata\":[" + pointdata + "]}}";
		return Robolectric.buildActivity(RoadRecodeMapActivity.class, new Intent().putExtra("objId", "3001").putExtra("json", json)).setup().get();
	}

	/** A trip without points asks for no harsh driving, so no progress is left waiting for it. */
	@Test
	public void aTripWithoutPointsLeavesNoProgressShowing() {
		replay("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Passes whether no dialog was ever shown or the latest one was dismissed.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Fixes 3 m apart are thinned to every second one, each compared with the last one drawn. */
	@Test
	public void aRouteOfCloseFixesKeepsThoseMoreThan5mFromTheLastDrawn() {
		String points = "";
		for (int i = 0; i < 5; i++) {
			// Latitudes step by 0.00003°, about 3.3 m since a degree of latitude is about 111 km.
			// Fix 0 is drawn, fix 1 is 3.3 m from it and skipped, fix 2 is 6.7 m from fix 0 and
			// kept; likewise fix 3 is skipped and fix 4 kept, so 3 points remain.
			points += (i > 0 ? "," : "") + "[113.94," + (22.54 + i * 0.00003) + ",30,0,1,\"\",\"\",\"9001-" + i + "\"]";
		}
		assertEquals(3, replay(points).getMap().getPolylines().get(0).getPoints().size());
	}

	@Test
	public void aTripReplaysItsRouteHarshDrivingAndShares() throws Exception {
		CarHistoryListActivity trips = Robolectric.buildActivity(CarHistoryListActivity.class).setup().get();
		// Waits until today's list has loaded with 9001 first, so the click below opens that trip.
		await(() -> trips.adapter.getCount() > 0 && "9001".equals(trips.adapter.getSegment(0).recUid));
		trips.listView.performItemClick(trips.listView.getChildAt(0), 0, 0);
		// The replay is not started at once on the click, so the test polls until it is.
		await(() -> shadowOf(trips).peekNextStartedActivity() != null);
		Intent intent = shadowOf(trips).getNextStartedActivity();
		assertEquals(RoadRecodeMapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3001", intent.getStringExtra("objId"));

		// The replay is built from the very intent the list started.
		RoadRecodeMapActivity replay = Robolectric.buildActivity(RoadRecodeMapActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AMap map = replay.getMap();
		assertEquals("17.8", text(replay, R.id.txt_roadmile));
		assertEquals("32分钟", text(replay, R.id.txt_ave_time));
		assertEquals("33.4", text(replay, R.id.txt_ave_speed));
		assertTrue(map.getPolylines().size() > 0);
		// The harsh-driving counts arrive after the route, so they are awaited separately.
		await(() -> text(replay, R.id.accelerationText).equals("1"));
		assertEquals("1", text(replay, R.id.brakesText));
		assertEquals("0", text(replay, R.id.turningText));

		// The first press adds the markers titled sosusercar0 and sosusercar1; the second removes
		// them.
		replay.hurryButton.performClick();
		assertNotNull(marker(map, "sosusercar0"));
		assertNotNull(marker(map, "sosusercar1"));
		replay.hurryButton.performClick();
		assertNull(marker(map, "sosusercar0"));
		// Untitled markers (the trip's ends, the user's own location) open no window.
		for (com.amap.api.maps.model.Marker other : map.getMapScreenMarkers()) {
			if (other.getTitle() == null) {
				// The test passes only if clicking these markers throws nothing.
				map.clickMarker(other);
			}
		}

		// The title's right icon opens a list dialog: item 0 shares, item 1 saves.
		replay.titleBar.getRightView().findViewById(R.id.action_right_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> shadowOf(replay).peekNextStartedActivity() != null);
		// The started intent is a chooser, and the real share intent sits inside it under
		// EXTRA_INTENT.
		Intent share = shadowOf(replay).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String shared = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("objId=3001&from=9001-0&to=9001-4"));

		replay.titleBar.getRightView().findViewById(R.id.action_right_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
		// The toast text starts with the four characters of 保存成功, so substring(4) is the saved
		// file's path, and the file must not be empty.
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(4)).length() > 0);
	}
}
