/*
 * These Robolectric tests drive the live-gauge screen, its detail table and the fault history
 * against a backend that runs in the same process and answers over HTTP. The static helpers
 * signIn, await, text and follow are reused by the other screen tests: signIn sets the user and
 * current car before a screen is built, await pumps the main looper until a condition holds, and
 * follow builds the screen the last click started. Replies arrive off the main thread, so every
 * check on loaded data goes through await.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleDynamicInfoBean;
import com.tordalia.app.info.ExplainTexts;
import com.tordalia.app.net.OFNetMessage;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: live gauges, the detail table, the condition check with its details, fault history. */
@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

	/**
	 * Each test signs in as the demo user with car 1001 before any screen is built, because the
	 * screens read the user and car when they are created.
	 */
	@Before
	public void startServer() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// The recorded polls are static, so they outlive a single test; clearing them keeps an
		// earlier test's polls from shifting the readings this one expects.
		server.ConditionCommands.polls.clear();
		signIn("cxtxdemo", "000000", "1001");
	}

	/**
	 * The username, password and current car are written straight into the application's prefs,
	 * with no login request, so a test can switch user or car before building a screen.
	 */
	static void signIn(String userName, String password, String objId) {
		MyApplication.getUserPrefs().username = userName;
		MyApplication.getUserPrefs().password = password;
		CarInfo car = new CarInfo();
		car.objId = objId;
		MyApplication.setCurrentCar(car);
	}

	/**
	 * The loop checks the condition up to 1500 times, 20 ms apart, so it gives up after about 30
	 * seconds and then fails with "timed out". The real sleep lets the backend and network threads
	 * run, and idleFor advances the paused main looper so that the results they post are
	 * delivered.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each started screen can
	 * be followed only once. The screen is built from that same intent, so its extras reach the
	 * new activity.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void gaugesShowTheReadingsAndTheNextPollMovesThem() throws Exception {
		ActivityController<RealConditionAcitivity> controller = Robolectric.buildActivity(RealConditionAcitivity.class).setup();
		RealConditionAcitivity gauges = controller.get();
		await(() -> text(gauges, R.id.txt_enginspeed).equals("780rpm"));
		assertEquals("23456.7", text(gauges, R.id.txt_miles));
		assertEquals("0.8L/h", text(gauges, R.id.txt_aveoil));
		assertEquals("1834.2", text(gauges, R.id.txt_countoil));
		assertEquals("14.1V", text(gauges, R.id.txt_voltage));
		assertEquals("86℃", text(gauges, R.id.txt_coolliquid));
		// speed 0 rests at -90°, 780 rpm of 10000 turns -125° + 19.5°, 14.1 V of 11..15 V, 86 ℃ of -40..110 ℃
		assertEquals(-90f, (Float) gauges.speedIndicator.getTag(), 0.01f);
		assertEquals(-105.5f, (Float) gauges.engineIndicator.getTag(), 0.01f);
		assertEquals(38.5f, (Float) gauges.voltageIndicator.getTag(), 0.01f);
		assertEquals(47.6f, (Float) gauges.coolingIndicator.getTag(), 0.01f);

		// Pausing and resuming makes the screen ask again, and the backend answers the second poll
		// with a new reading. The final pause stops polling, so no request is still running when
		// the next test starts.
		controller.pause().resume();
		await(() -> text(gauges, R.id.txt_enginspeed).equals("2150rpm"));
		assertEquals(-59f, (Float) gauges.speedIndicator.getTag(), 0.01f);
		assertEquals("7.5L/100km", text(gauges, R.id.txt_aveoil));
		controller.pause();
	}

	/**
	 * The reply is handed to uiSuccess directly, with an empty Detail and no network. A missing
	 * value shows "--" and puts its needle at the start of its sweep: -125° for the engine and
	 * -70° for voltage and coolant.
	 */
	@Test
	public void readingWithoutRotateSpeedVoltageOrCoolantRestsThoseGauges() throws Exception {
		RealConditionAcitivity gauges = Robolectric.buildActivity(RealConditionAcitivity.class).setup().get();
		VehicleDynamicInfoBean reading = new VehicleDynamicInfoBean();
		reading.detail = new VehicleDynamicInfoBean.Detail();
		OFNetMessage reply = new OFNetMessage();
		reply.responsebean = reading;
		gauges.uiSuccess(reply);
		assertEquals("--", text(gauges, R.id.txt_enginspeed));
		assertEquals(-125f, (Float) gauges.engineIndicator.getTag(), 0.01f);
		assertEquals(-70f, (Float) gauges.voltageIndicator.getTag(), 0.01f);
		assertEquals(-70f, (Float) gauges.coolingIndicator.getTag(), 0.01f);
	}

	@Test
	public void detailTableListsTheReadingsWithTheirExplanations() throws Exception {
		ActivityController<RealConditionAcitivity> controller = Robolectric.buildActivity(RealConditionAcitivity.class).setup();
		// The gauges are paused before the detail screen is followed, which stops their polling
		// while the table loads.
		controller.get().titleBar.getRightButton().performClick();
		controller.pause();
		RealConditionDetailActivity detail = follow(controller.get(), RealConditionDetailActivity.class);
		ListView list = detail.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 13);
		ListAdapter adapter = list.getAdapter();
		// Row 0 is the header, so the coolant row at index 3 pairs with EXPLANATIONS[2], one
		// behind its row index.
		assertEquals("说明", text(adapter.getView(0, null, list), R.id.cell_right_text));
		View coolant = adapter.getView(3, null, list);
		assertEquals("冷却液温度", text(coolant, R.id.cell_left_text));
		assertEquals("正常 86℃（70~105℃）", text(coolant, R.id.cell_center_text));

		coolant.findViewById(R.id.cell_right_button).performClick();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals(ExplainTexts.EXPLANATIONS[2], message.getText().toString());
	}

	@Test
	public void detailTableOfAnotherUsersCarIsRefused() throws Exception {
		// The other user is signed in with car 1001, which the demo user owns. The backend refuses
		// the request, the screen shows the refusal as a toast and the table stays empty.
		signIn("zhangwei", "zw2024", "1001");
		RealConditionDetailActivity detail = Robolectric.buildActivity(RealConditionDetailActivity.class).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("not your car: 1001", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void faultHistoryPagesNewestFirst() throws Exception {
		FaultHistoryListActivity history = Robolectric.buildActivity(FaultHistoryListActivity.class).setup().get();
		// The first page holds 10 faults with the newest first. Clicking the footer fetches the
		// next page, which here adds 2 more for a total of 12.
		await(() -> history.adapter.getCount() == 10);
		assertEquals("P0301", history.adapter.getItem(0).tcCode);
		View row = history.listView.getChildAt(0);
		// the timeline's mark stands beside the row's text, not over it
		assertTrue(row.findViewById(R.id.mark_icon).getRight() < row.findViewById(R.id.item_area).getLeft() + row.findViewById(R.id.tv_code).getLeft());
		history.footView.getClickView().performClick();
		await(() -> history.adapter.getCount() == 12);
		assertEquals("U0121", history.adapter.getItem(11).tcCode);
		assertNotNull(history.adapter.getView(11, null, history.listView));
	}
}
