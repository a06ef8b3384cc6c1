/*
 * Drives the message screens against a local backend: MessageTypeActivity lists the message types
 * with unread badges and push switches, and MessageListActivity lists one type's messages.
 * openTypes signs in and sets a current car with only an objId before building the type screen.
 * row forces a layout so the list's row views exist and can be looked up by MsgServiceType
 * ordinal. Unread counts sit in the static MyApplication.msgCountMap, cleared before and after
 * each test. Saved switches are checked by reading the server's store directly.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.SettingsScreensTest.await;
import static com.tordalia.app.ui.activity.SettingsScreensTest.awaitToast;
import static com.tordalia.app.ui.activity.SettingsScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.activity.message.MsgServiceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

/** Messages: the categories with their counts and push switches, and a type's message list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * Kept so the tests can read the server's store after a save.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		MyApplication.msgCountMap.clear();
	}

	@After
	public void clearCounts() {
		MyApplication.msgCountMap.clear();
	}

	/**
	 * The car carries only objId, so the type screen works for that car id and nothing else.
	 */
	private MessageTypeActivity openTypes(String userName, String objId) {
		signIn(server, userName);
		CarInfo car = new CarInfo();
		car.objId = objId;
		MyApplication.setCurrentCar(car);
		return Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
	}

	/**
	 * A ListView creates row views only when laid out, so it is measured and laid out at an exact
	 * 480x2000 first. Child index then equals ordinal only while the list sits at the top and
	 * shows the types in MsgServiceType order.
	 */
	private static View row(MessageTypeActivity activity, MsgServiceType type) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(type.ordinal());
	}

	@Test
	public void typesShowTheirUnreadCountsAndOpenTheirList() {
		// A count already in the map when the screen opens shows at once; key "13" is the maintain
		// type, as the list intent below confirms.
		MyApplication.msgCountMap.put("13", 2);
		MessageTypeActivity activity = openTypes("cxtxdemo", "1001");
		TextView count = (TextView) row(activity, MsgServiceType.MAINTAIN).findViewById(R.id.msgtype_count);
		assertEquals("2", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());

		// A count added later for "11", the alarm row, shows only after refreshMsgCount and an
		// idle of the main looper.
		MyApplication.msgCountMap.put("11", 5);
		MyApplication.refreshMsgCount();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", ((TextView) row(activity, MsgServiceType.ALARM).findViewById(R.id.msgtype_count)).getText().toString());

		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Clicking the maintain row opens its list, passing the type's code "13" as msgType.
		shadowOf(list).performItemClick(MsgServiceType.MAINTAIN.ordinal());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13", next.getStringExtra("msgType"));
	}

	@Test
	public void switchesLoadAndTheChangedOneIsSaved() throws Exception {
		MessageTypeActivity activity = openTypes("cxtxdemo", "1001");
		// The right title button shows the switches, which appear once their states have loaded.
		// Alarm starts on and maintain starts off.
		activity.titleBar.getRightButton().performClick();
		await(() -> ((CheckBox) row(activity, MsgServiceType.MAINTAIN).findViewById(R.id.msgtype_switch)).getVisibility() == View.VISIBLE);
		assertTrue(((CheckBox) row(activity, MsgServiceType.ALARM).findViewById(R.id.msgtype_switch)).isChecked());
		CheckBox maintain = (CheckBox) row(activity, MsgServiceType.MAINTAIN).findViewById(R.id.msgtype_switch);
		assertEquals(false, maintain.isChecked());

		maintain.performClick();
		// Pressing the right button again saves, confirmed by the success toast.
		activity.titleBar.getRightButton().performClick();
		awaitToast(activity.getString(R.string.set_sucess));
		String saved = null;
		// The stored msgRemind row for car 1001 with serviceId "1003" is the maintain switch; "1"
		// means on. If there is no such row, saved stays null and the assertion fails.
		for (com.google.gson.JsonObject row : server.store.where("msgRemind", "objId", "1001"))
			if ("1003".equals(Store.str(row, "serviceId")))
				saved = Store.str(row, "attributeValue");
		assertEquals("1", saved);
	}

	@Test
	public void aCarWithoutTheServiceIsToldSoAndKeepsItsSwitchesForWhenItOpens() throws Exception {
		// Car 1002 lacks the service, so a toast says so, but the switches can still be changed
		// and saved.
		MessageTypeActivity activity = openTypes("zhangwei", "1002");
		activity.titleBar.getRightButton().performClick();
		awaitToast(activity.getString(R.string.not_addservice_msg));
		CheckBox alarm = (CheckBox) row(activity, MsgServiceType.ALARM).findViewById(R.id.msgtype_switch);
		alarm.performClick();
		// The switch state is kept on the enum constant itself, so it is shared by every screen in
		// the process.
		assertEquals("1", MsgServiceType.ALARM.getSendState());
		activity.titleBar.getRightButton().performClick();
		awaitToast(activity.getString(R.string.set_sucess));

		// A new screen for the same car loads the alarm switch back as checked and shows the
		// no-service toast again.
		MessageTypeActivity again = openTypes("zhangwei", "1002");
		again.titleBar.getRightButton().performClick();
		CheckBox kept = (CheckBox) row(again, MsgServiceType.ALARM).findViewById(R.id.msgtype_switch);
		await(() -> kept.getVisibility() == View.VISIBLE);
		assertTrue(kept.isChecked());
		assertEquals(again.getString(R.string.not_addservice_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listShowsTheTypesMessagesNewestFirstAndClearsItsCount() throws Exception {
		signIn(server, "cxtxdemo");
		MyApplication.msgCountMap.put("13", 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", "13");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		// Opening a type's list sets its unread count to 0 straight away, during setup.
		assertEquals(0, (int) MyApplication.msgCountMap.get("13"));
		assertEquals(activity.getString(R.string.msgtype_maintain), ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
		// Two maintain messages arrive, the newest first.
		await(() -> activity.adapter.getCount() == 2);
		assertEquals("2026-12-10 09:30", activity.adapter.getItem(0).time);
	}

	@Test
	public void aTypeThatIsNoNumberOpensUnderTheGeneralTitle() throws Exception {
		signIn(server, "cxtxdemo");
		// A msgType that is not a number falls back to the general messages title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", "x");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.messagealert), ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
	}

	@Test
	public void aPickMeUpMessageOpensTheRequestOnTheMap() throws Exception {
		signIn(server, "cxtxdemo");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", "23");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		await(() -> activity.adapter.getCount() == 1);
		shadowOf(activity.listView).performItemClick(0);
		// The map starts only after the click's own work completes, so peek, which does not remove
		// the intent, is polled before get takes it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(PickedMeLocationMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("7001", map.getStringExtra("recdId"));
		assertEquals("113.9512", map.getStringExtra("toLon"));
		assertEquals("22.5405", map.getStringExtra("fromLat"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		signIn(server, "zhangwei");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", "12");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		// The first page holds 10 messages.
		await(() -> activity.adapter.getCount() == 10);
		activity.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		// Laying the list out 4000 px tall brings its end into view, which asks for the next page;
		// 2 more arrive, 12 in all, and pageNo becomes 1.
		activity.listView.layout(0, 0, 480, 4000);
		await(() -> activity.adapter.getCount() == 12);
		assertEquals(1, activity.pageNo);
		// The last row, index 11, holds the oldest message.
		assertEquals("2026-11-01 07:00", activity.adapter.getItem(11).time);
	}
}
