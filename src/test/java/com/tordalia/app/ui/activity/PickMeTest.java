/*
 * Drives the pick-me-up flow under Robolectric against the local backend: searching for a person,
 * choosing a meeting point on a map, sending the request, clearing the history and answering a
 * request opened from its message. Each test seeds a signed-in user with one car through signIn,
 * builds the screen, polls with await until replies land, and then checks the backend's stored
 * rows and messages to confirm what the app sent. The screen's footer text signals an empty list
 * or a refusal.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.widget.MyEditText;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Pick me up: search and ask with a chosen point, clear the history, answer a request from its message. */
@RunWith(RobolectricTestRunner.class)
public class PickMeTest {
	/**
	 * Kept so tests can read stored requests and messages.
	 */
	private BackendServer backend;

	@Before
	public void setUp() {
		backend = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// Runs any main looper work left queued before the test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn(String userId, String userName, String password, String carId) {
		MyApplication.getUserPrefs().userId = userId;
		MyApplication.getUserPrefs().username = userName;
		MyApplication.getUserPrefs().password = password;
		// The car carries only its objId, which is all these screens are given.
		CarInfo car = new CarInfo();
		car.objId = carId;
		MyApplication.getUserPrefs().cars = new ArrayList<CarInfo>();
		MyApplication.getUserPrefs().cars.add(car);
		MyApplication.setCurrentCar(car);
	}

	private static String footer(PickedMeActivity screen) {
		// The footer's texts joined into one string, so a note can be found with contains.
		return ScreenDriver.texts(screen.footView).toString();
	}

	@Test
	public void findsAPersonByPhoneAndAsksToBePickedUpAtAChosenPoint() {
		signIn("31", "wangfang", "wf2026", "3101");
		PickedMeActivity screen = Robolectric.buildActivity(PickedMeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.searchquickList);
		await(() -> footer(screen).contains("没有信息"));

		screen.findViewById(R.id.searchquickbtn).performClick();
		// An empty query is refused with a toast.
		assertEquals("查询条件不能为空", ShadowToast.getTextOfLatestToast());
		// an empty query is not sent
		ScreenDriver.settle();
		assertTrue(footer(screen).contains("没有信息"));
		((MyEditText) screen.findViewById(R.id.searchquicktext)).setText("13500003202");
		screen.findViewById(R.id.searchquickbtn).performClick();
		await(() -> list.getAdapter().getCount() == 2);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.username);
		assertEquals("Liu Yang", name.getText().toString());

		// Choosing the meeting point opens the location picker, which hands its result back to
		// this screen.
		screen.findViewById(R.id.ll_location).performClick();
		MyLocationMapActivity picker = ScreenDriver.follow(screen, MyLocationMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		EditText address = (EditText) picker.findViewById(R.id.my_location_address);
		// The picker starts with the address of the user's current location.
		assertEquals("广东省深圳市南山区A路", address.getText().toString());
		picker.getMap().clickMap(new LatLng(22.53, 113.93));
		// Tapping another point on the map clears the address, so the user must type one for the
		// new point.
		assertEquals("", address.getText().toString());
		address.setText("南山区C路");
		picker.findViewById(R.id.my_location_ok).performClick();
		ScreenDriver.handBack(picker);
		assertEquals("南山区C路", ((TextView) screen.findViewById(R.id.address)).getText().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.pickedmebtn).performClick();
		await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		List<JsonObject> sent = backend.store.where("pickMeUps", "userId", "31");
		// The newest request this user sent is the last row stored for them.
		JsonObject request = sent.get(sent.size() - 1);
		assertEquals("32", request.get("receivedUserId").getAsString());
		assertEquals("3201", request.get("vehicleId").getAsString());
		assertEquals("南山区C路", request.get("address").getAsString());
		// the picked point passes through CoordinateConverter (GPS to the offset map coordinates)
		assertEquals(22.53, request.get("toLat").getAsDouble(), 0.01);
		// Close to the chosen 22.53 but not equal to it, so the point was converted and not sent
		// unchanged.
		assertTrue(request.get("toLat").getAsDouble() != 22.53);
		boolean told = false;
		for (JsonObject message : backend.store.where("messages", "relationId", request.get("recdId").getAsString()))
			told = "32".equals(message.get("userId").getAsString()) && "23".equals(message.get("msgType").getAsString());
		assertTrue(told);
	}

	@Test
	public void aPersonWithoutACarIsNotAsked() {
		signIn("31", "wangfang", "wf2026", "3101");
		PickedMeActivity screen = Robolectric.buildActivity(PickedMeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.searchquickList);
		await(() -> footer(screen).contains("没有信息"));
		((MyEditText) screen.findViewById(R.id.searchquicktext)).setText("13500003303");
		screen.findViewById(R.id.searchquickbtn).performClick();
		await(() -> list.getAdapter().getCount() == 2 && ScreenDriver.texts(list.getAdapter().getView(0, null, list)).contains("Zhou Qi"));
		// The number of stored requests before the click, to show afterwards that none was added.
		int requests = backend.store.rows("pickMeUps").size();
		list.getAdapter().getView(0, null, list).findViewById(R.id.pickedmebtn).performClick();
		// The footer shows the refusal in place of a request.
		await(() -> footer(screen).contains("对方还没有车辆"));
		assertEquals(requests, backend.store.rows("pickMeUps").size());
	}

	@Test
	public void theTitleButtonClearsTheHistory() {
		signIn("33", "zhouqi", "zq2026", "3101");
		PickedMeActivity screen = Robolectric.buildActivity(PickedMeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.searchquickList);
		// This user's history starts with three rows.
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("粤B55501", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lpno)).getText().toString());

		screen.titleBar.getRightButton().performClick();
		await(() -> "历史记录删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the clear, the adapter holds a single row.
		assertEquals(1, list.getAdapter().getCount());
		PickedMeActivity again = Robolectric.buildActivity(PickedMeActivity.class).setup().get();
		// A new screen also finds no history, so the clear reached the backend and not just this
		// list.
		await(() -> footer(again).contains("没有信息"));
	}

	@Test
	public void aRequestFromItsMessageIsAnsweredGoOrNotGo() {
		signIn("31", "wangfang", "wf2026", "3101");
		// The message list is filtered to type 23, the type sent with a pick-me-up request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("msgType", "23");
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
		await(() -> messages.adapter.getCount() == 2);
		shadowOf(messages.listView).performItemClick(1);
		await(() -> shadowOf(messages).peekNextStartedActivity() != null);
		PickedMeLocationMapActivity map = ScreenDriver.follow(messages, PickedMeLocationMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the request first asks whether to go.
		assertEquals("确定去接TA吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		String route = shadowOf(map).getNextStartedActivity().toUri(0);
		// Accepting starts route navigation from the user's position to the requested point.
		assertTrue(route, route.contains("origin=latlng:22.55,113.95") && route.contains("destination=latlng:22.53,113.93"));
		// Accepting request 7102 stores status 2 for it.
		await(() -> "2".equals(backend.store.find("pickMeUps", "recdId", "7102").get("status").getAsString()));

		// Empties the queues of both plain and for-result started intents, so the peek below sees
		// only the next request's screen.
		while (shadowOf(messages).getNextStartedActivity() != null || shadowOf(messages).getNextStartedActivityForResult() != null)
			;
		shadowOf(messages.listView).performItemClick(0);
		await(() -> shadowOf(messages).peekNextStartedActivity() != null);
		ScreenDriver.follow(messages, PickedMeLocationMapActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		// Refusing request 7103 stores status 3 for it.
		await(() -> "3".equals(backend.store.find("pickMeUps", "recdId", "7103").get("status").getAsString()));
	}
}
