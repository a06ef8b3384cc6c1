/*
 * Drives the violation query form, its results list and the ticket map against the local backend.
 * One test opens the form through the real main shell and its side menu; the rest seed the
 * signed-in user and cars with signIn and build the screens directly. Results rows are read by
 * asking the list's adapter for fresh views, and effects the app must leave on the server are
 * checked by polling backend.store. MapHelper's cars are cleared before each test, so the car
 * switcher that chooseCar drives shows only the cars of the current test.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.widget.MyEditText;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Violations: the query form, the results from the violation service, a ticket placed on the map. */
@RunWith(RobolectricTestRunner.class)
public class PeccQueryTest {
	/**
	 * Kept so tests can delete and read rows in the backend's store.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		// The port comes from the server.port system property, defaulting to 18080.
		backend = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		MapHelper.clearCars();
	}

	/** The shell signed in as the user (stored account), with the side-menu entry at item opened in its frame. */
	static <T> T openFromMenu(String userName, String password, int item, Class<T> screen) {
		// commit writes synchronously, so the account is in place before the shell launches and
		// reads it. The key "1.3_" plus the user name is set to 0 for that user.
		UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().putString("username", userName).putString("password", password)
				.putInt("1.3_" + userName, 0).commit();
		MainActivity main = StartTest.launch();
		// item is the position in the side menu; 7 opens the query form.
		shadowOf((ListView) main.findViewById(R.id.menulistview)).performItemClick(item);
		// The screen is looked up in the shell's activity manager under its class name; cast
		// throws if the activity found has a different type.
		return screen.cast(main.getLocalActivityManager().getActivity(screen.getName()));
	}

	private static CarInfo car(String objId, String lpno, String engineNumber, String vin) {
		// Only these four fields are set; the rest keep CarInfo's defaults, so a null engine
		// number reaches the form as it would for a car added in the app.
		CarInfo car = new CarInfo();
		car.objId = objId;
		car.lpno = lpno;
		car.engineNumber = engineNumber;
		car.vin = vin;
		return car;
	}

	/** Signs the user in with these cars; the first is the current one. */
	private static void signIn(String userId, String userName, String password, CarInfo... cars) {
		MyApplication.getUserPrefs().userId = userId;
		MyApplication.getUserPrefs().username = userName;
		MyApplication.getUserPrefs().password = password;
		ArrayList<CarInfo> list = new ArrayList<CarInfo>();
		for (CarInfo car : cars)
			list.add(car);
		MyApplication.getUserPrefs().cars = list;
		// cars[0] throws if no car is given.
		MyApplication.setCurrentCar(cars[0]);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * index is the item's position in the switcher dialog, which follows the order of the cars
	 * given to signIn.
	 */
	private static void chooseCar(int index) {
		MapHelper.getEntryView().performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
	}

	private static Intent resultsIntent(String brandId, String engineNo, String vinNo, String city) {
		// The same extra keys the query form puts on the intent it starts, so the results screen
		// can be built here without the form.
		return new Intent(RuntimeEnvironment.getApplication(), PeccResultsActivity.class).putExtra("brandId", brandId).putExtra("engineNo", engineNo)
				.putExtra("vinNo", vinNo).putExtra("city", city);
	}

	/** The row views of the results list, bound by its adapter. */
	private static View row(PeccResultsActivity results, int position) {
		ListView list = (ListView) results.findViewById(R.id.pecc_list);
		// A null convertView makes the adapter bind a fresh row on every call, so each call
		// returns a new view rather than the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedCityAsksForItsNumbersAndSearchConfirmsThenOpensResults() {
		PeccQueryActivity query = openFromMenu("cxtxdemo", "000000", 7, PeccQueryActivity.class);

		query.findViewById(R.id.searchPecc).performClick();
		// An empty form is refused with a toast and nothing is started.
		assertEquals(text(R.string.pecc_form_incomplete), ShadowToast.getTextOfLatestToast());

		query.cityText.performClick();
		// The city text stays selected while the city dialog is open.
		assertTrue(query.cityText.isSelected());
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.city_list);
		shadowOf(cities).performItemClick(4);
		// Running the queued main looper work lets the dialog close and the form update before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广东  广州", query.cityText.getText().toString());
		assertFalse(query.cityText.isSelected());
		assertEquals(View.VISIBLE, query.findViewById(R.id.enginNoView).getVisibility());
		// This city asks for an engine number, so only that field is shown.
		assertEquals(View.GONE, query.findViewById(R.id.vinNoView).getVisibility());

		MyEditText plate = (MyEditText) query.findViewById(R.id.brandid);
		// Typed in lower case without the province; the intent below carries 粤A12345, upper-cased
		// and with the province prefix added.
		plate.setInputText("a12345");
		query.findViewById(R.id.searchPecc).performClick();
		// The plate alone is still incomplete while the engine number is missing.
		assertEquals(text(R.string.pecc_form_incomplete), ShadowToast.getTextOfLatestToast());
		query.engineNoEdit.setInputText("000001");
		query.findViewById(R.id.searchPecc).performClick();
		// Search asks for confirmation first; only ok starts the results screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

		Intent results = shadowOf(query).getNextStartedActivity();
		assertEquals(PeccResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("粤A12345", results.getStringExtra("brandId"));
		assertEquals("000001", results.getStringExtra("engineNo"));
		// A field the city does not ask for is sent as an empty string, not left out.
		assertEquals("", results.getStringExtra("vinNo"));
		// The city goes out as a code, not as the shown name.
		assertEquals("440100", results.getStringExtra("city"));
	}

	@Test
	public void carChangeFillsTheFormOrOpensTheStoredQuery() throws Exception {
		// The third car has a null engine number and an empty VIN.
		signIn("2", "zhangwei", "zw2024", car("1002", "粤B66881", "EA211B300002", "LFV2A21K8E3000002"),
				car("1003", "粤B30217", "4G18A2000003", "LSVAB4187E2000003"), car("1009", "粤A54321", null, ""));
		// Removing this car's stored query records means choosing it fills the form instead of
		// opening results.
		backend.store.delete("peccOperRecords", "vehicleId", "1002");
		PeccQueryActivity query = Robolectric.buildActivity(PeccQueryActivity.class).setup().get();

		chooseCar(0);
		assertEquals("广东  深圳", query.cityText.getText().toString());
		assertEquals("粤B66881", ((MyEditText) query.findViewById(R.id.brandid)).getFullText());
		assertEquals(View.GONE, query.findViewById(R.id.enginNoView).getVisibility());
		// The form takes the last six characters of the VIN: LFV2A21K8E3000002 gives 000002.
		assertEquals("000002", query.vinNoEdit.getInputText().toString());
		// A real sleep followed by idling gives any queued reply time to arrive; still nothing has
		// been started.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(query).getNextStartedActivity());

		chooseCar(1);
		// The records for 1003 were not deleted, so choosing it opens results directly, and its
		// VIN field is 000003 by the same last-six rule.
		await(() -> shadowOf(query).peekNextStartedActivity() != null);
		Intent results = shadowOf(query).getNextStartedActivity();
		assertEquals(PeccResultsActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("粤B30217", results.getStringExtra("brandId"));
		assertEquals("000003", results.getStringExtra("vinNo"));
		assertEquals("440300", results.getStringExtra("city"));

		// A car added in the app has no engine number: the field the city asks for stays empty.
		chooseCar(2);
		assertEquals("广东  广州", query.cityText.getText().toString());
		assertEquals("", query.engineNoEdit.getInputText().toString());
	}

	@Test
	public void resultsListTheTicketsAndSaveTheQuery() throws Exception {
		signIn("1", "cxtxdemo", "000000", car("1001", "粤A12345", "4G18A2000001", "LSVAB4187E2000001"));
		PeccResultsActivity results = Robolectric.buildActivity(PeccResultsActivity.class, resultsIntent("粤A12345", "000001", "", "440100")).setup().get();
		ListView list = (ListView) results.findViewById(R.id.pecc_list);
		// Two tickets for this plate and city are listed.
		await(() -> list.getAdapter().getCount() == 2);

		// The newest ticket comes first.
		View newest = row(results, 0);
		assertEquals("粤A12345", rowText(newest, R.id.pecc_plate));
		assertEquals("2026-11-03 18:15:00", rowText(newest, R.id.pecc_date));
		assertEquals("罚款150元", rowText(newest, R.id.pecc_amount));
		assertTrue(rowText(newest, R.id.pecc_place).startsWith("广州市越秀区环市东路"));

		// Saving the query happens in the background, so the store is polled until a record for
		// this car with this plate and city code appears.
		await(() -> {
			for (JsonObject record : backend.store.where("peccOperRecords", "vehicleId", "1001"))
				if ("粤A12345".equals(record.get("lpno").getAsString()) && "440100".equals(record.get("cityId").getAsString()))
					return true;
			return false;
		});
	}

	@Test
	public void noTicketsOrARefusedQueryShowOneRowWithTheNote() throws Exception {
		signIn("2", "zhangwei", "zw2024", car("1002", "粤B66881", "EA211B300002", "LFV2A21K8E3000002"));
		// With VIN 000002 the service finds no tickets.
		PeccResultsActivity clean = Robolectric.buildActivity(PeccResultsActivity.class, resultsIntent("粤B66881", "", "000002", "440300")).setup().get();
		await(() -> ((ListView) clean.findViewById(R.id.pecc_list)).getAdapter().getCount() == 1);
		View row = row(clean, 0);
		assertEquals("未查询到违章记录", rowText(row, R.id.pecc_place));
		// The single row holds only the note, with no detail button.
		assertEquals(View.GONE, row.findViewById(R.id.pecc_detail).getVisibility());

		// A mismatched VIN is refused, and the refusal is shown as a single note row like an empty
		// result.
		PeccResultsActivity refused = Robolectric.buildActivity(PeccResultsActivity.class, resultsIntent("粤B66881", "", "999999", "440300")).setup().get();
		await(() -> ((ListView) refused.findViewById(R.id.pecc_list)).getAdapter().getCount() == 1);
		assertEquals("发动机号或车架号与车牌不符", rowText(row(refused, 0), R.id.pecc_place));
	}

	@Test
	public void ticketsDetailButtonPlacesItOnTheMap() throws Exception {
		signIn("1", "cxtxdemo", "000000", car("1001", "粤A12345", "4G18A2000001", "LSVAB4187E2000001"));
		PeccResultsActivity results = Robolectric.buildActivity(PeccResultsActivity.class, resultsIntent("粤A12345", "000001", "", "440100")).setup().get();
		await(() -> ((ListView) results.findViewById(R.id.pecc_list)).getAdapter().getCount() == 2);

		// No recorded position near the newer ticket's time.
		row(results, 0).findViewById(R.id.pecc_detail).performClick();
		await(() -> "暂无经纬度！".equals(ShadowToast.getTextOfLatestToast()));
		// With no position there is nothing to show on a map, so no screen is started.
		assertNull(shadowOf(results).getNextStartedActivity());

		row(results, 1).findViewById(R.id.pecc_detail).performClick();
		await(() -> shadowOf(results).peekNextStartedActivity() != null);
		Intent mapIntent = shadowOf(results).getNextStartedActivity();
		// The coordinates travel as strings, not doubles.
		assertEquals("113.3291", mapIntent.getStringExtra("longitude"));
		assertEquals("23.1379", mapIntent.getStringExtra("latitude"));

		PeccPositionMapActivity map = Robolectric.buildActivity(PeccPositionMapActivity.class, mapIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Marker marker = null;
		for (Marker shown : map.getMap().getMapScreenMarkers())
			if ("0".equals(shown.getTitle()))
				marker = shown;
		assertEquals(23.1379, marker.getPosition().latitude, 1e-6);
		// Clicking the marker fills the popup with the ticket's place.
		map.getMap().clickMarker(marker);
		assertEquals("广州市天河区天河路与体育东路交叉口", ((TextView) map.findViewById(R.id.poup_where)).getText().toString());
	}
}
