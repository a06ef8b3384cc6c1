/*
 * Drives the service-history list, the record form, the vehicle file screen and its property
 * editor with Robolectric against a backend server shared by every test class. Each test first
 * writes the signed-in user and current car into the application's prefs through signIn, then
 * builds activities and polls with await, which sleeps and idles the main looper until the
 * server's replies have been delivered. pickRow, clickOk and pickInBox find the dialog on top
 * through ShadowDialog and click into it. A test that changes seed rows snapshots them with
 * restoreAfterTest first, and the @After hook writes the snapshots back.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BusinessHisBean;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the car's service history and its file, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VehicleHistoryAndFileTest {

	/** Seed rows a test changes, with their copies: put back after it, as other tests share the server. */
	private final List<JsonObject[]> changedRows = new ArrayList<JsonObject[]>();

	/**
	 * Runs before every test; the port is read from the server.port system property and falls back
	 * to 18080, the same lookup every helper here uses.
	 */
	@Before
	public void startServer() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// The default user and car 1001. A test that needs another account calls signIn again,
		// which overwrites these values.
		signIn("cxtxdemo", "000000", "1", "1001");
	}

	/**
	 * JUnit builds a fresh instance per test, so changedRows holds only the rows registered by the
	 * test that just ran.
	 */
	@After
	public void restoreRows() {
		// The live row is emptied and refilled in place rather than replaced, so the store keeps
		// the same object and sees the seed values again.
		for (JsonObject[] row : changedRows) {
			// The keys are copied into a list first because removing from the row while iterating
			// its own keySet would throw ConcurrentModificationException.
			for (String key : new ArrayList<String>(row[0].keySet()))
				row[0].remove(key);
			for (String key : row[1].keySet())
				row[0].add(key, row[1].get(key));
		}
	}

	/**
	 * Must be called before the test changes the row, because deepCopy takes the snapshot at that
	 * moment. A table or objId with no row gives null here, and the deepCopy call then throws
	 * NullPointerException.
	 */
	private void restoreAfterTest(String table, String objId) {
		JsonObject row = server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080)).store.get(table, "objId", objId);
		changedRows.add(new JsonObject[] { row, row.deepCopy() });
	}

	/**
	 * Static so that VehicleManagementTest can reuse it. The car's objId also serves as its plate,
	 * and both the prefs and the car get vspId "1".
	 */
	static void signIn(String userName, String password, String userId, String objId) {
		MyApplication.getUserPrefs().username = userName;
		MyApplication.getUserPrefs().password = password;
		MyApplication.getUserPrefs().userId = userId;
		MyApplication.getUserPrefs().vspId = "1";
		CarInfo car = new CarInfo();
		car.objId = objId;
		car.lpno = objId;
		car.vspId = "1";
		MyApplication.setCurrentCar(car);
	}

	/**
	 * Checks the condition before each round, so a condition that already holds returns at once
	 * without idling. Otherwise it runs up to 1500 rounds of a 20 ms sleep followed by an idle of
	 * the main looper, about 30 seconds in all, which lets callbacks posted from network threads
	 * run. The condition is tested once more at the end, so a timeout fails with "timed out".
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Depth-first search in child order that returns the first ListView found, or null when the
	 * tree has none. Callers use the result without a null check.
	 */
	static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = listIn(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** Taps row position of the list in the dialog on top. */
	static void pickRow(int position) throws InterruptedException {
		// Only the most recent dialog is searched, so the dialog holding the list must be the last
		// one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = listIn(dialog.getWindow().getDecorView());
		// Waits until a non-footer row exists at the position. Position 1, for example, needs at
		// least two such rows. Header rows are not subtracted, so the position counts any headers.
		await(() -> list.getCount() - list.getFooterViewsCount() > position);
		// A fresh row view is built for the click because the row may not have been laid out yet.
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The xhdpi qualifier fixes the density, so the layout geometry compared below is measured the
	 * same way on every run.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void historyListsTheCarsRecordsNewestFirstAndAddOpensTheForm() throws Exception {
		BusinessHistoryListActivity list = Robolectric.buildActivity(BusinessHistoryListActivity.class).setup().get();
		// Waits for the default car's three seeded records to arrive.
		await(() -> list.adapter.getCount() >= 3);

		// Item 0 must hold the most recent handle date, which shows the list is sorted newest
		// first.
		BusinessHisBean.BusinessHis newest = list.adapter.getItem(0);
		assertEquals("2014-09-02", newest.handleDate);
		assertEquals("洗车打蜡", newest.topic);
		View row = list.listView.getAdapter().getView(0, null, list.listView);
		assertEquals("美容", ((TextView) row.findViewById(R.id.booktype)).getText().toString());
		// getChildAt returns the row that was actually laid out, unlike the detached view from
		// getView, so its edge positions are real.
		View shown = list.listView.getChildAt(0);
		// the timeline's mark stands beside the row's text, not over it
		assertTrue(shown.findViewById(R.id.mark_icon).getRight() < shown.findViewById(R.id.item_area).getLeft() + shown.findViewById(R.id.booktype).getLeft());

		// The title bar's right button only records the start intent. The form is not launched
		// until a later test builds it from that intent.
		list.titleBar.getRightButton().performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AddBusinessHisActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedRecordIsPostedAndShowsFirstInTheListOnReturn() throws Exception {
		BusinessHistoryListActivity list = Robolectric.buildActivity(BusinessHistoryListActivity.class).setup().get();
		await(() -> list.adapter.getCount() >= 3);
		list.titleBar.getRightButton().performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();

		// The form is built from the intent the list sent, so it receives whatever extras the list
		// attached.
		AddBusinessHisActivity form = Robolectric.buildActivity(AddBusinessHisActivity.class, addIntent).setup().get();
		form.findViewById(R.id.btn_selecttime).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's root view holds the DatePicker as its first child. DatePicker months count
		// from zero, so month 9 gives the "2014-10-20" expected after OK.
		ViewGroup pickerContent = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((DatePicker) pickerContent.getChildAt(0)).updateDate(2014, 9, 20);
		clickOk(picker);
		assertEquals("2014-10-20", form.timeEdit.getText().toString());
		form.findViewById(R.id.btn_selectcategory).performClick();
		// Row 1 of the category dialog is the second category, which is shown as its name and
		// later stored as type "2".
		pickRow(1);
		assertEquals("维修", form.categoryEdit.getText().toString());
		((TextView) form.findViewById(R.id.et_caption)).setText("更换轮胎");
		((TextView) form.findViewById(R.id.et_cost)).setText("1200");
		form.titleBar.getRightButton().performClick();
		await(form::isFinishing);
		// 1000 is the result code the form sets on a successful save, and the list receives that
		// same code below.
		assertEquals(1000, shadowOf(form).getResultCode());

		// The returned result makes the list fetch again, and the new record has to come back
		// first in the newest-first order.
		shadowOf(list).receiveResult(addIntent, 1000, null);
		await(() -> list.adapter.getCount() > 0 && "更换轮胎".equals(list.adapter.getItem(0).topic));
		assertEquals("2", list.adapter.getItem(0).type);
		assertEquals("1200", list.adapter.getItem(0).cost);
	}

	/**
	 * Assumes the dialog's OK button is the last child of its root content view.
	 */
	static void clickOk(Dialog dialog) {
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		content.getChildAt(content.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Car 1003 of the second user has eleven records, so the first page fills the list with 10.
	 */
	@Test
	public void footerLoadsTheNextPageUntilTheLastOne() throws Exception {
		signIn("zhangwei", "zw2024", "2", "1003");
		BusinessHistoryListActivity list = Robolectric.buildActivity(BusinessHistoryListActivity.class).setup().get();
		await(() -> list.adapter.getCount() == 10 && list.finished);
		assertEquals("年检", list.adapter.getItem(0).topic);

		// The footer fetches the next page. That page adds only the eleventh record and leaves
		// pageNo at 1.
		list.footView.getClickView().performClick();
		await(() -> list.adapter.getCount() == 11 && list.finished);
		assertEquals("更换机油", list.adapter.getItem(10).topic);
		assertEquals(1, list.pageNo);

		// With every record loaded, a further click is checked at once without waiting: finished
		// stays true and pageNo does not advance.
		list.footView.getClickView().performClick();
		assertTrue(list.finished);
		assertEquals(1, list.pageNo);
	}

	/**
	 * Time and category are filled in but the caption is not. Saving therefore stops at the
	 * caption check with a hint toast, and the form stays open.
	 */
	@Test
	public void saveWithoutCaptionOnlyHintsAndSendsNothing() throws Exception {
		AddBusinessHisActivity form = Robolectric.buildActivity(AddBusinessHisActivity.class).setup().get();
		form.timeEdit.setText("2014-10-01");
		form.categoryEdit.setText("保养");
		form.titleBar.getRightButton().performClick();
		assertEquals(form.getString(R.string.business_his_add_caption_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/**
	 * Joins the text of every child of vehicle_props with newlines so tests can search it with
	 * contains. A child that is not a TextView throws ClassCastException.
	 */
	static String fileText(MyVehicleDetailActivity file) {
		StringBuilder text = new StringBuilder();
		LinearLayout rows = (LinearLayout) file.findViewById(R.id.vehicle_props);
		for (int i = 0; i < rows.getChildCount(); i++) {
			text.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
		}
		return text.toString();
	}

	@Test
	public void vehicleFileShowsThePropertiesAndHandsThemToTheEditor() throws Exception {
		MyVehicleDetailActivity file = Robolectric.buildActivity(MyVehicleDetailActivity.class).setup().get();
		// The property bean and the default speed line are awaited together, because the test
		// needs both before it continues.
		await(() -> file.basicProperty != null && fileText(file).contains("默认车速(公里/小时)：120"));
		String text = fileText(file);
		assertTrue(text, text.contains("大众"));
		assertTrue(text, text.contains("手动(MT)"));
		assertTrue(text, text.contains("93#(京92#)"));

		file.titleBar.getRightButton().performClick();
		Intent edit = shadowOf(file).getNextStartedActivity();
		assertEquals(MyVehcileBasicEdit.class.getName(), edit.getComponent().getClassName());
		// The editor receives the properties as a JSON string and the default speed as a separate
		// string extra.
		assertEquals("11", new JSONObject(edit.getStringExtra("json")).getString("productId"));
		assertEquals("120", edit.getStringExtra("defaultSpeed"));
	}

	@Test
	public void editorSavesTheChangedPropertiesAndTheFileShowsThem() throws Exception {
		// Car 1002 is edited, so its cars and carProperties rows are snapshotted before anything
		// changes them.
		signIn("zhangwei", "zw2024", "2", "1002");
		restoreAfterTest("cars", "1002");
		restoreAfterTest("carProperties", "1002");
		MyVehicleDetailActivity file = Robolectric.buildActivity(MyVehicleDetailActivity.class).setup().get();
		await(() -> file.basicProperty != null && fileText(file).contains("默认车速(公里/小时)：110"));
		file.titleBar.getRightButton().performClick();
		Intent editIntent = shadowOf(file).getNextStartedActivity();

		MyVehcileBasicEdit edit = Robolectric.buildActivity(MyVehcileBasicEdit.class, editIntent).setup().get();
		DropDownBox brandBox = (DropDownBox) edit.findViewById(R.id.edit_basic_brandName);
		DropDownBox styleBox = (DropDownBox) edit.findViewById(R.id.edit_basic_styleName);
		// The editor has to preselect the brand and style named in the handed-over JSON before the
		// boxes are changed.
		await(() -> "2".equals(brandBox.getSelectedValue()) && "211".equals(styleBox.getSelectedValue()));
		((MyEditText) edit.findViewById(R.id.edit_basic_color)).setContent("银色");
		((MyEditText) edit.findViewById(R.id.edit_basic_defaultspeed)).setContent("100");
		// Picking another brand clears the selected style and reloads the style list. The await
		// waits until the style is empty, the product is 11 and the style box has content again.
		pickInBox(brandBox, 1);
		await(() -> styleBox.getSelectedValue().isEmpty() && "11".equals(edit.selectedProductId) && styleBox.length() > 0);
		pickInBox(styleBox, 2);
		assertEquals("112", styleBox.getSelectedValue());

		edit.titleBar.getRightButton().performClick();
		await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// Returning RESULT_OK makes the file screen reload, and the new colour and speed must
		// appear next to the unchanged properties.
		shadowOf(file).receiveResult(editIntent, Activity.RESULT_OK, null);
		await(() -> fileText(file).contains("银色") && fileText(file).contains("默认车速(公里/小时)：100"));
		String text = fileText(file);
		assertTrue(text, text.contains("大众"));
		assertTrue(text, text.contains("朗逸 1.4T DSG豪华版"));
		assertTrue(text, text.contains("双离合变速(DSG)"));
	}

	static void pickInBox(DropDownBox box, int position) throws InterruptedException {
		// Clicking the box opens an AlertDialog, whose own list receives the row click.
		box.performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The editor of the signed-in car, as its file screen opens it. */
	static MyVehcileBasicEdit openEditor() throws Exception {
		// Expects the signed-in car to be the default car 1001, which shows a default speed of
		// 120.
		MyVehicleDetailActivity file = Robolectric.buildActivity(MyVehicleDetailActivity.class).setup().get();
		await(() -> file.basicProperty != null && fileText(file).contains("默认车速(公里/小时)：120"));
		file.titleBar.getRightButton().performClick();
		return Robolectric.buildActivity(MyVehcileBasicEdit.class, shadowOf(file).getNextStartedActivity()).setup().get();
	}

	@Test
	public void brandWithoutSeriesLeavesTheSeriesUnset() throws Exception {
		// A brand with no series is added straight to the store, and the finally block deletes it
		// so that later tests see only the seed brands.
		server.BackendServer backend = server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		JsonObject brand = new JsonObject();
		brand.addProperty("id", "9");
		brand.addProperty("name", "红旗");
		brand.addProperty("letter", "H");
		backend.store.table("brands").add(brand);
		try {
			MyVehcileBasicEdit edit = openEditor();
			DropDownBox brandBox = (DropDownBox) edit.findViewById(R.id.edit_basic_brandName);
			DropDownBox productBox = (DropDownBox) edit.findViewById(R.id.edit_basic_productName);
			await(() -> "1".equals(brandBox.getSelectedValue()) && "11".equals(productBox.getSelectedValue()));
			// Row 3 is expected to be the added brand. Choosing it must clear the product, because
			// there is no series to choose from.
			pickInBox(brandBox, 3);
			await(() -> productBox.getSelectedValue().isEmpty());
			assertEquals("红旗", brandBox.getSelectedName());
		} finally {
			backend.store.delete("brands", "id", "9");
		}
	}

	@Test
	public void customDisplacementOkWithNothingTypedKeepsTheDialogOpen() throws Exception {
		MyVehcileBasicEdit edit = openEditor();
		// Choosing the custom entry opens a dialog for typing a value. Pressing OK while it is
		// still empty must leave the dialog open.
		edit.onCustomValue(edit.getString(R.string.custom));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_dialog_OkBtn).performClick();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void editorRefusesAMileageOverAMillionKilometres() throws Exception {
		Intent intent = new Intent(MyApplication.getInstance(), MyVehcileBasicEdit.class);
		JSONObject json = new JSONObject();
		// Every key the editor reads is first set to an empty string, so that only the overrides
		// below carry values.
		for (String key : new String[] { "brandId", "productId", "licensePlateNo", "idName", "styleName", "styleId", "engineDisplacement", "color",
				"transmissionType", "fuelType", "emissionStd", "produceTime", "vehicleType", "ownerName", "ownerTelephone", "registTime",
				"registAgency", "displayDistance", "serviceType" }) {
			json.put(key, "");
		}
		// A mileage of 1000000.2 is just over one million kilometres, the largest value allowed.
		json.put("objId", "1001").put("licensePlateNo", "粤A12345").put("brandId", "1").put("productId", "11").put("engineDisplacement", "1.6")
				.put("transmissionType", "1").put("displayDistance", "1000000.2");
		intent.putExtra("json", json.toString()).putExtra("defaultSpeed", "120");
		MyVehcileBasicEdit edit = Robolectric.buildActivity(MyVehcileBasicEdit.class, intent).setup().get();
		edit.titleBar.getRightButton().performClick();
		assertEquals("当前里程需不大于100万公里！", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The refused save leaves the form open with its vehicle JSON still in place.
		assertNotNull(edit.vehicleJson);
	}
}
