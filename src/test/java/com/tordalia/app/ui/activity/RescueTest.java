/*
 * Tests the rescue screens against the backend, with a user whose current car is bound and sits at
 * a fixed position. openRescue builds the rescue list screen and waits until the rescue desk, its
 * one organisation and the rescue coordinates have all arrived. The tests then follow started
 * intents to the point map, the organisations map and the tracking map, and check the records the
 * backend stored through backend.store. One test uses a user with no car, whose department's store
 * is shown instead and whose call only dials. The accident report test picks an insurer and checks
 * the stored danger record.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Rescue: the car's rescue desk and organisations, the rescue vehicle on its way; the accident report. */
@RunWith(RobolectricTestRunner.class)
public class RescueTest {
	private BackendServer backend;

	@Before
	public void setUp() {
		// The started server is kept so the tests can read its store directly.
		backend = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		shadowOf(Looper.getMainLooper()).idle();
		MyApplication.getUserPrefs().userId = "31";
		MyApplication.getUserPrefs().username = "wangfang";
		MyApplication.getUserPrefs().password = "wf2026";
		MyApplication.getUserPrefs().realName = "Wang Fang";
		CarInfo car = new CarInfo();
		car.objId = "3101";
		// The car's id 3101 is the key the rescues and dangers records are looked up by later, and
		// its latitude is checked on the stored report.
		car.authId = "102";
		car.isbind = "1";
		car.latitude = 22.55;
		car.longitude = 113.95;
		MyApplication.getUserPrefs().cars = new ArrayList<CarInfo>();
		MyApplication.getUserPrefs().cars.add(car);
		MyApplication.setCurrentCar(car);
	}

	/** The map's place markers (the location marker has no title). */
	private static int placeMarkers(BaseAMapActivity screen) {
		int count = 0;
		for (Marker marker : screen.getMap().getMapScreenMarkers())
			if (marker.getTitle() != null)
				count++;
		return count;
	}

	private static SosPositionListActivity openRescue() {
		SosPositionListActivity screen = Robolectric.buildActivity(SosPositionListActivity.class).setup().get();
		ListView orgs = (ListView) screen.findViewById(R.id.sos_org_list);
		// All three conditions are awaited because any one of them can be set before the others.
		await(() -> screen.results != null && orgs.getAdapter().getCount() == 1 && screen.sosLatitude != null);
		return screen;
	}

	@Test
	public void showsTheRescueDeskAndItsOrganisationsOnTheMap() {
		SosPositionListActivity screen = openRescue();
		assertEquals("深圳福田大众4S店", screen.nameText.getText().toString());
		assertEquals("0755-83330003", screen.phoneText.getText().toString());
		ListView orgs = (ListView) screen.findViewById(R.id.sos_org_list);
		assertEquals("福田道路救援队", ((TextView) orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.poi_name)).getText().toString());

		screen.findViewById(R.id.sos_navigate).performClick();
		PoiSearchResultMapActivity point = ScreenDriver.follow(screen, PoiSearchResultMapActivity.class);
		// The point map opened for the desk gets the rescue-point type, and its right title button
		// is absent or hidden.
		assertEquals(point.getString(R.string.rescuepoint), point.getIntent().getStringExtra("poi_type"));
		assertTrue(point.titleBar.getRightButton() == null || point.titleBar.getRightButton().getVisibility() != View.VISIBLE);

		screen.findViewById(R.id.sos_map).performClick();
		SosListMapActivity map = ScreenDriver.follow(screen, SosListMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling lets the organisations map add its markers; the untitled location marker is not
		// counted.
		assertEquals(2, placeMarkers(map));
	}

	@Test
	public void aCallReportsTheRescueAndItsVehicleIsFollowed() {
		SosPositionListActivity screen = openRescue();
		screen.findViewById(R.id.sos_call).performClick();
		// The call dials the desk first. Reporting the rescue then starts the tracking screen,
		// which is awaited as a second intent, and the stored rescue for car 3101 names
		// organisation 3.
		assertEquals("tel:0755-83330003", shadowOf(screen).getNextStartedActivity().getData().toString());
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent track = shadowOf(screen).getNextStartedActivity();
		assertEquals(SosTrackMapActivity.class.getName(), track.getComponent().getClassName());
		assertEquals("3", backend.store.find("rescues", "vehicleId", "3101").get("orgId").getAsString());

		ActivityController<SosTrackMapActivity> controller = Robolectric.buildActivity(SosTrackMapActivity.class, track).setup();
		SosTrackMapActivity map = controller.get();
		// The popup is filled only once the rescue vehicle's position arrives, so both the view
		// and its text are awaited.
		await(() -> map.findViewById(R.id.poi_popup_name) != null && ((TextView) map.findViewById(R.id.poi_popup_name)).getText().length() > 0);
		assertEquals("福田道路救援队", ((TextView) map.findViewById(R.id.poi_popup_name)).getText().toString());
		String onTheWay = ((TextView) map.findViewById(R.id.poi_popup_address)).getText().toString();
		// The pattern accepts 9.0 to 9.9 and 10.0 to 10.3 km, so the check allows a range of
		// distances rather than one exact figure.
		assertTrue(onTheWay, onTheWay.matches("救援车辆正在赶来，距离(10\\.[0-3]|9\\.\\d)公里"));
		assertEquals(2, placeMarkers(map));
		// Tearing the tracking screen down through its lifecycle leaves no running activity behind
		// for the next test.
		controller.pause().stop().destroy();
	}

	@Test
	public void withoutACarTheUsersStoreIsShownAndACallOnlyDials() {
		MyApplication.getUserPrefs().userId = "1";
		MyApplication.getUserPrefs().username = "cxtxdemo";
		MyApplication.getUserPrefs().password = "000000";
		MyApplication.getUserPrefs().deptId = "101";
		MyApplication.getUserPrefs().cars = new ArrayList<CarInfo>();
		// With no cars and no current car, the screen falls back to department 101's store and its
		// two organisations.
		MyApplication.setCurrentCar(null);
		SosPositionListActivity screen = Robolectric.buildActivity(SosPositionListActivity.class).setup().get();
		ListView orgs = (ListView) screen.findViewById(R.id.sos_org_list);
		await(() -> orgs.getAdapter().getCount() == 2 && screen.sosLatitude != null);
		assertEquals("广州天河大众4S店", screen.nameText.getText().toString());
		assertEquals("天河道路救援队", ((TextView) orgs.getAdapter().getView(0, null, orgs).findViewById(R.id.poi_name)).getText().toString());
		screen.findViewById(R.id.sos_call).performClick();
		assertEquals("tel:020-38880003", shadowOf(screen).getNextStartedActivity().getData().toString());
		// After the dial, idling starts nothing more: without a car no rescue is reported and no
		// tracking screen opens.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anAccidentIsReportedToTheChosenInsurer() {
		InsureSOSMapActivity screen = Robolectric.buildActivity(InsureSOSMapActivity.class).setup().get();
		screen.findViewById(R.id.insure_report).performClick();
		// Reporting before an insurer is chosen only shows a prompt.
		assertEquals(screen.getString(R.string.insure_no_corp), ShadowToast.getTextOfLatestToast());

		TextView corp = (TextView) screen.findViewById(R.id.insure_corp);
		// The insurer list loads asynchronously. Each pass opens the picker and, until it holds
		// three entries, dismisses it, so the next pass opens a fresh dialog with the current
		// list.
		await(() -> {
			corp.performClick();
			ListView corps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
			boolean loaded = corps.getAdapter().getCount() == 3;
			if (!loaded)
				ShadowDialog.getLatestDialog().dismiss();
			return loaded;
		});
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
		assertEquals("平安产险", corp.getText().toString());
		((EditText) screen.findViewById(R.id.insure_desc)).setText("追尾");
		screen.findViewById(R.id.insure_report).performClick();
		TextView result = (TextView) screen.findViewById(R.id.insure_result);
		// The result is awaited until it names the chosen insurer, and it must also show that the
		// report was accepted and give the phone number.
		await(() -> result.getText().toString().contains("平安产险"));
		assertTrue(result.getText().toString(), result.getText().toString().contains("已受理") && result.getText().toString().contains("95511"));
		// The stored danger record for car 3101 carries the typed description and the car's
		// latitude from setUp.
		JsonObject danger = backend.store.where("dangers", "vehicleId", "3101").get(0);
		assertEquals("追尾", danger.get("detail").getAsString());
		assertEquals(22.55, danger.get("latitude").getAsDouble(), 1e-9);
	}
}
