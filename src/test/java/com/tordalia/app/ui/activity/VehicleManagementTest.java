/*
 * Exercises the vehicle list, the add form, the unbound and bound device screens, deleting and the
 * city store picker against the shared backend. It reuses signIn, await and pickRow from
 * VehicleHistoryAndFileTest. The device screens read their vehicle and list adapter from
 * MyApplication's cache, so handOver puts both there before such a screen is built, just as a tap
 * in the list would. post sends a raw request to serverUrl, which lets a test create a vehicle or
 * check the server's state without going through a screen. Cars added by a test are deleted in a
 * finally block or by the @After hook.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.VehicleHistoryAndFileTest.await;
import static com.tordalia.app.ui.activity.VehicleHistoryAndFileTest.pickRow;
import static com.tordalia.app.ui.activity.VehicleHistoryAndFileTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.VehicleAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.dialog.CityStoreDialog;
import com.tordalia.app.ui.dialog.CityStoreItem;
import com.tordalia.app.ui.dialog.CityStoreSelectListener;
import com.tordalia.app.ui.dialog.TransmissionTypeDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: the user's vehicles, adding one, binding and unbinding a device, deleting, the 4S store picker. */
@RunWith(RobolectricTestRunner.class)
public class VehicleManagementTest {

	@Before
	public void startServer() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// The default user owns car 1002 and one more car, which the list test expects as two
		// rows.
		signIn("zhangwei", "zw2024", "2", "1002");
	}

	/** lina stays without cars for the other tests that share the server. */
	@After
	public void dropAddedVehicle() {
		// Deletes by plate the car that the add test creates, so the third user has no cars again.
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080)).store.delete("cars", "lpno", "粤C77777");
	}

	/** Hands a vehicle and its list adapter to the detail screens as the list screen does. */
	static VehicleBean.Vehicle handOver(String objId, String isbind) {
		// Builds only the fields the detail screens read. The plate is derived from the objId, so
		// objId 1003 gets the plate "粤B1003".
		VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
		vehicle.objId = objId;
		vehicle.lpno = "粤B" + objId;
		vehicle.idName = "Zhang Wei";
		vehicle.isbind = isbind;
		VehicleAdapter adapter = new VehicleAdapter(MyApplication.getInstance());
		// The adapter holds the vehicle so that deleting it can be checked through the adapter's
		// count.
		adapter.addVehicle(vehicle);
		MyApplication.putCache(VehicleAdapter.KEY_VEHICLE, vehicle);
		MyApplication.putCache(VehicleAdapter.KEY_ADAPTER, adapter);
		return vehicle;
	}

	static void confirm(Dialog dialog) {
		// The idle runs the work that the confirm click posted to the main looper.
		dialog.findViewById(R.id.dialog_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listOpensEachVehicleByItsDeviceAndAddOpensTheForm() throws Exception {
		CarBindActivity list = Robolectric.buildActivity(CarBindActivity.class).setup().get();
		await(() -> list.vehicleAdapter.getCount() == 2);
		for (int i = 0; i < 2; i++) {
			VehicleBean.Vehicle vehicle = list.vehicleAdapter.getVehicle(i);
			ListView rows = (ListView) list.findViewById(R.id.carInfoListView);
			rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			Intent next = shadowOf(list).getNextStartedActivity();
			// A tap opens the unbound screen when isbind is "0" and the bound screen otherwise. In
			// both cases the tapped vehicle is cached.
			Class<?> expected = "0".equals(vehicle.isbind) ? CarSetNoActivity.class : CarSetHasActivity.class;
			assertEquals(expected.getName(), next.getComponent().getClassName());
			assertEquals(vehicle, MyApplication.getCache(VehicleAdapter.KEY_VEHICLE));
		}
		list.titleBar.getRightButton().performClick();
		assertEquals(CarAddActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The add button also stores the list's adapter under CACHE_KEY, so the form can reach the
		// list.
		assertEquals(list.vehicleAdapter, MyApplication.getData(VehicleAdapter.CACHE_KEY));
	}

	@Test
	public void listLoadsTheNextPageAtItsEnd() throws Exception {
		// The third user starts with no cars, so the eleven inserted here are the only ones, and
		// the finally block deletes them all by owner.
		signIn("lina", "lina88", "3", "");
		server.BackendServer backend = server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		try {
			for (int i = 0; i < 11; i++) {
				JsonObject car = new JsonObject();
				car.addProperty("ownerUserId", "3");
				car.addProperty("lpno", "粤C600" + (10 + i));
				backend.store.insert("cars", "objId", car);
			}
			CarBindActivity list = Robolectric.buildActivity(CarBindActivity.class).setup().get();
			await(() -> list.vehicleAdapter.getCount() == 10);
			// Reporting a scroll where the first visible row is 0 and 11 of the 11 rows are
			// visible means the end is reached, so the list fetches the next page.
			list.onScroll(list.findViewById(R.id.carInfoListView), 0, 11, 11);
			await(() -> list.vehicleAdapter.getCount() == 11);
		} finally {
			backend.store.delete("cars", "ownerUserId", "3");
		}
	}

	@Test
	public void addedVehicleWithScannedVinJoinsTheList() throws Exception {
		signIn("lina", "lina88", "3", "");
		MyApplication.setCurrentCar(null);
		// boundVehicles is static, so it is cleared here. It becoming non-null is the sign that
		// loading finished, since a count of zero cannot show that.
		CarBindActivity.boundVehicles = null;
		CarBindActivity list = Robolectric.buildActivity(CarBindActivity.class).setup().get();
		await(() -> CarBindActivity.boundVehicles != null);
		assertEquals(0, list.vehicleAdapter.getCount());
		list.titleBar.getRightButton().performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();

		CarAddActivity form = Robolectric.buildActivity(CarAddActivity.class, addIntent).setup().get();
		((EditText) form.findViewById(R.id.et_lpno)).setText("粤C77777");
		form.findViewById(R.id.tv_brand).performClick();
		pickRow(1);
		assertEquals("大众", ((TextView) form.findViewById(R.id.tv_brand)).getText().toString());
		form.findViewById(R.id.et_model).performClick();
		pickRow(0);
		assertEquals("朗逸", ((TextView) form.findViewById(R.id.et_model)).getText().toString());
		// Before a style fixes it, the displacement is picked from the series' list.
		form.displacementInput.performClick();
		pickRow(1);
		assertEquals("1.6L", form.displacementInput.getText().toString());
		// The chosen style fixes the gearbox, so it is filled in without a gearbox dialog.
		form.findViewById(R.id.et_styleId).performClick();
		pickRow(1);
		assertEquals("双离合变速(DSG)", form.gearboxInput.getText().toString());
		form.findViewById(R.id.fueltype).performClick();
		pickRow(2);
		form.findViewById(R.id.quickMarkBtn).performClick();
		Intent scan = shadowOf(form).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner's answer arrives in the SCAN_RESULT extra and fills the VIN field.
		shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LSVAB4187E2000099"));
		assertEquals("LSVAB4187E2000099", ((TextView) form.findViewById(R.id.et_vin)).getText().toString());

		form.findViewById(R.id.btn_add).performClick();
		await(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The list adds the new car at the top as soon as the result comes back, with no fetch;
		// the fresh list below confirms the server saved it unbound.
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertEquals("粤C77777", list.vehicleAdapter.getVehicle(0).lpno);

		CarBindActivity again = Robolectric.buildActivity(CarBindActivity.class).setup().get();
		await(() -> again.vehicleAdapter.getCount() == 1);
		assertEquals("粤C77777", again.vehicleAdapter.getVehicle(0).lpno);
		assertEquals("0", again.vehicleAdapter.getVehicle(0).isbind);
	}

	@Test
	public void anotherBrandAfterAStyleLetsTheGearboxBePickedAgain() throws Exception {
		CarAddActivity form = Robolectric.buildActivity(CarAddActivity.class).setup().get();
		form.findViewById(R.id.tv_brand).performClick();
		pickRow(1);
		form.findViewById(R.id.et_model).performClick();
		pickRow(0);
		form.findViewById(R.id.et_styleId).performClick();
		pickRow(1);
		// A new brand undoes the style's lock, so tapping the gearbox opens the gearbox dialog
		// again.
		form.findViewById(R.id.tv_brand).performClick();
		pickRow(0);
		form.gearboxInput.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TransmissionTypeDialog);
	}

	@Test
	public void addChecksThePlateFirstThenTheBrand() throws Exception {
		CarAddActivity form = Robolectric.buildActivity(CarAddActivity.class).setup().get();
		// With nothing filled in, the plate check fires first. Its toast is the string with "!"
		// appended.
		form.findViewById(R.id.btn_add).performClick();
		assertEquals(form.getString(R.string.vehicleIdnotnull) + "!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_lpno)).setText("粤C12121");
		form.findViewById(R.id.btn_add).performClick();
		assertEquals(form.getString(R.string.selectCarBrand), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void bindingAScannedDeviceThatServedAnotherCarAsksFirstThenOpensTheBoundScreen() throws Exception {
		// Car 1003 is unbound. Its service end date and period come from the server.
		VehicleBean.Vehicle vehicle = handOver("1003", "0");
		CarSetNoActivity screen = Robolectric.buildActivity(CarSetNoActivity.class).setup().get();
		TextView end = (TextView) screen.findViewById(R.id.endContent);
		await(() -> end.length() > 0);
		assertEquals("2017-09-01", end.getText().toString());
		assertEquals("36月", ((TextView) screen.findViewById(R.id.limitContent)).getText().toString());

		screen.findViewById(R.id.quickMarkBtn).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "860004"));
		assertEquals("860004", ((EditText) screen.findViewById(R.id.equipIdEdit)).getText().toString());
		// Device 860004 has served another car, so a confirm dialog appears only after the server
		// replies, and the test waits until its OK button exists.
		screen.findViewById(R.id.bindButton).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
		confirm(ShadowDialog.getLatestDialog());
		await(screen::isFinishing);
		assertEquals(CarSetHasActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The screen changes the same vehicle object that handOver cached, which is why this
		// reference shows the new state.
		assertEquals("1", vehicle.isbind);
	}

	@Test
	public void bindRefusesAnEmptyOrUnknownDevice() throws Exception {
		handOver("1003", "0");
		CarSetNoActivity screen = Robolectric.buildActivity(CarSetNoActivity.class).setup().get();
		// An empty device id is refused at once with a toast. The unknown id 999999 is refused
		// only after the server answers.
		screen.findViewById(R.id.bindButton).performClick();
		assertEquals(screen.getString(R.string.inputCarId), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.equipIdEdit)).setText("999999");
		screen.findViewById(R.id.bindButton).performClick();
		await(() -> "设备号不存在: 999999".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void unbindingAfterConfirmOpensTheUnboundScreen() throws Exception {
		VehicleBean.Vehicle vehicle = handOver("1002", "1");
		CarSetHasActivity screen = Robolectric.buildActivity(CarSetHasActivity.class).setup().get();
		TextView begin = (TextView) screen.findViewById(R.id.beginContent);
		await(() -> begin.length() > 0);
		assertEquals("2014-06-15", begin.getText().toString());

		screen.findViewById(R.id.unBindSelect).performClick();
		// After confirmation the screen opens the unbound screen and sets the cached vehicle's
		// isbind to "0".
		confirm(ShadowDialog.getLatestDialog());
		await(screen::isFinishing);
		assertEquals(CarSetNoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", vehicle.isbind);
	}

	/**
	 * setDoOutput(true) turns the HttpURLConnection request into a POST. A response code of 400 or
	 * above makes getInputStream throw IOException. The body is decoded as UTF-8.
	 */
	static String post(String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.serverUrl).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void deletingAfterConfirmDropsTheVehicleFromTheList() throws Exception {
		signIn("lina", "lina88", "3", "");
		// The car is created with the same request builder the app uses, and its new objId is read
		// from the reply's detail object.
		JSONObject added = new JSONObject(post(PackagePostData.addVehicle("粤C50505", "3", "", "", "31", "93", "", "", "", "3", "311", "1.8", "2")));
		VehicleBean.Vehicle vehicle = handOver(added.getJSONObject("detail").getString("objId"), "0");
		VehicleAdapter adapter = (VehicleAdapter) MyApplication.getCache(VehicleAdapter.KEY_ADAPTER);
		CarSetNoActivity screen = Robolectric.buildActivity(CarSetNoActivity.class).setup().get();

		screen.findViewById(R.id.delEquip).performClick();
		confirm(ShadowDialog.getLatestDialog());
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Deleting removes the vehicle from the cached adapter, leaving it empty.
		assertEquals(0, adapter.getCount());
		// The test expects a non-zero result when the same objId is deleted a second time, which
		// shows the car is gone from the server.
		assertFalse(new JSONObject(post(PackagePostData.delVehicle(vehicle.objId))).getInt("result") == 0);
	}

	@Test
	public void storePickerListsStoresUnderCityHeadersAndHandsThePickOn() throws Exception {
		Activity activity = Robolectric.buildActivity(CarBindActivity.class).setup().get();
		final CityStoreItem[] picked = new CityStoreItem[1];
		CityStoreDialog dialog = new CityStoreDialog(activity, "");
		dialog.setOnStoreSelectListener(new CityStoreSelectListener() {
			@Override
			public void onStoreSelected(CityStoreItem store) {
				picked[0] = store;
			}
		});
		dialog.show();
		ListView rows = VehicleHistoryAndFileTest.listIn(dialog.getWindow().getDecorView());
		// Four rows are expected. Row 1 is the first store of its city and carries the city
		// header. Row 2 belongs to the same city, has a single child and no header.
		await(() -> rows.getCount() == 4);
		// A city's first store carries the city header, the next store of the same city does not.
		ViewGroup guangzhou = (ViewGroup) rows.getAdapter().getView(1, null, rows);
		assertEquals("广州", ((TextView) guangzhou.findViewById(R.id.headtext)).getText().toString());
		assertEquals(1, ((ViewGroup) rows.getAdapter().getView(2, null, rows)).getChildCount());
		assertNull(picked[0]);
		// Picking a store hands it to the listener and closes the dialog.
		pickRow(1);
		assertEquals("广州天河大众4S店", picked[0].carrierDeptName);
		assertEquals("广州", picked[0].cityName);
		assertFalse(dialog.isShowing());
	}
}
