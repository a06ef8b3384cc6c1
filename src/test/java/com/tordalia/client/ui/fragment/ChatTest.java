/*
 * Runs the chat screens end to end against an in-process backend and XMPP server, signed in as
 * USER. setUp makes sure the backend holds this user and its car, writes the sign-in preferences,
 * points CardManager at this account and stops any chat connection a previous test left running.
 * Tests that need live messages call startServices themselves. Screens are driven through
 * Robolectric, and ScreenDriver.await polls for work that finishes on other threads. Content
 * providers are queried directly to check what each account has stored.
 */
package com.tordalia.client.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.ChatUserNearbyBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.data.CardStore;
import com.tordalia.client.data.ChatConnection;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.RosterProvider;
import com.tordalia.client.data.RosterStore;
import com.tordalia.client.data.model.RosterContact;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.loader.RostersLoader;
import com.tordalia.client.ui.chat.ChatActivity;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Reply;
import xmpp.XmppServer;

/** The car-net chat (issue 25): hub, recent chats, chat, nearby users, my card. Signed in as a user of its own. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Also the value the unread query filters on and the owner of car 1101 in the backend.
	 */
	static final String USER = "chatuser";
	private Application app;
	private BackendServer server;
	private ActivityController<CarNetMainActivity> hubController;

	@Before
	public void setUp() {
		server = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// The lookup guard keeps a reused store from getting this user twice.
		if (server.store.find("users", "userName", USER) == null) {
			JsonObject user = new JsonObject();
			user.addProperty("userName", USER);
			user.addProperty("password", "chat123");
			server.store.insert("users", "userId", user);
			JsonObject car = new JsonObject();
			car.addProperty("objId", "1101");
			// insert is expected to fill userId into the same object, and the car then names that
			// id as its owner.
			car.addProperty("ownerUserId", user.get("userId").getAsString());
			car.addProperty("lpno", "粤B0C001");
			car.addProperty("brandId", "2");
			car.addProperty("ispublic", "0");
			server.store.table("cars").add(car);
		}
		app = RuntimeEnvironment.getApplication();
		// The cars JSON matches the backend's car 1101, so the signed-in account owns the car it
		// shows.
		signIn("[{\"objId\":\"1101\",\"lpno\":\"粤B0C001\",\"brandId\":\"2\",\"ispublic\":0}]");
		// Every test starts with no chat connection; those that need one start it through
		// startServices.
		ChatConnection.stop();
	}

	@After
	public void tearDown() {
		ChatConnection.stop();
	}

	/**
	 * commit writes synchronously, so the UserPrefs built a few lines below reads the cars just
	 * stored. updateCarInfo must therefore come after the commit.
	 */
	private void signIn(String cars) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", USER).putString("password", "chat123")
				.putString("mycars", cars).commit();
		AccountPrefs.saveAccount(app, USER);
		// as the home page does at sign-in: this account's card key and cars (not another test's pending ones)
		CardManager.setCardKey(USER);
		CardManager.getInstance().updateCarInfo(app, new UserPrefs(UserPrefs.getDefaultPrefs(app)).cars);
	}

	private CarNetMainActivity openHub() {
		// The controller is kept so tests can pause, stop and resume the hub around other screens.
		hubController = Robolectric.buildActivity(CarNetMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return hubController.get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private int unread(String jid) {
		// The count(pid) projection returns a single row, which holds the number of unread
		// messages for this account and partner.
		Cursor c = app.getContentResolver().query(ChatProvider.MESSAGES_URI, new String[] { "count(pid)" },
				"user = ? AND jid = ? AND read = 0", new String[] { USER, jid }, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void recentChatsShowOneRowAConversationOfThisAccountFollowNewMessagesAndOpenTheChat() {
		((MyApplication) app).startServices();
		// Sent before the hub opens, so the list must be built from the stored message.
		XmppServer.send("wangfang", USER, "周末洗车吗");
		// Another account's conversation on this device stays out of the list.
		ContentValues other = new ContentValues();
		other.put("user", "zhangwei");
		other.put("jid", "liuyang");
		other.put("message", "not mine");
		app.getContentResolver().insert(ChatProvider.CONTENT_URI, other);

		CarNetMainActivity hub = openHub();
		final ListView list = (ListView) hub.findViewById(android.R.id.list);
		// Exactly one row: the other account's conversation must not add a second one.
		ScreenDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("wangfang", text(row, R.id.chat_item_name));
		assertEquals("周末洗车吗", text(row, R.id.chat_item_message));
		assertEquals("1", text(row, R.id.chat_item_unread));

		XmppServer.send("wangfang", USER, "在吗");
		// The second message raises the row's unread count to 2 and replaces its preview text.
		ScreenDriver.await(() -> "2".equals(text(list.getAdapter().getView(0, null, list), R.id.chat_item_unread)));
		assertEquals("在吗", text(list.getAdapter().getView(0, null, list), R.id.chat_item_message));

		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(hub).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent carries the partner's bare jid as its data.
		assertEquals("wangfang", chat.getData().toString());

		// Long press, "delete conversation": gone from the list, the other account's messages stay.
		final View pressed = row;
		MainTimeMessageFragment recent = (MainTimeMessageFragment) hub.getSupportFragmentManager().findFragmentById(R.id.chat_tab_content);
		// No long press happens here, so the menu info is supplied by hand. Position 0 points at
		// the only row.
		recent.onContextItemSelected(new RoboMenuItem(R.id.timechat_delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(pressed, 0, 0);
			}
		});
		ScreenDriver.await(() -> list.getAdapter().getCount() == 0);
		Cursor left = app.getContentResolver().query(ChatProvider.MESSAGES_URI, null, null, null, null);
		// The one row left is the message inserted for the other account.
		assertEquals(1, left.getCount());
		left.close();
	}

	@Test
	public void chatSendsToThePartnerAndShowsWhatArrives() {
		((MyApplication) app).startServices();
		// The data is the partner's jid, and the extra gives the title name.
		Intent intent = new Intent(app, ChatActivity.class).setData(Uri.parse("wangfang")).putExtra(ChatActivity.EXTRA_NICKNAME, "芳芳");
		// Sent before the chat opens, so the list starts with one message.
		XmppServer.send("wangfang", USER, "你好");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals(1, list.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.chat_input)).setText("你好，我在");
		chat.findViewById(R.id.chat_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		// A successful send clears the input.
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

		final List<String> got = new ArrayList<String>();
		XmppServer.Session partner = (from, body, date) -> got.add(from + ":" + body);
		// The partner was offline during the send, so connecting collects what was held for it, in
		// from:body form.
		XmppServer.connect("wangfang", partner);
		XmppServer.disconnect("wangfang", partner);
		assertEquals("[chatuser:你好，我在]", got.toString());

		XmppServer.send("wangfang", USER, "好的");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("好的", text(list.getAdapter().getView(2, null, list), R.id.chat_message_text));
		// Open chat: what arrives counts as read.
		assertEquals(0, unread("wangfang"));
	}

	private MainNearByFragment openNearby(CarNetMainActivity hub) {
		// The tab click swaps the content fragment, and the idle lets that transaction run before
		// it is looked up.
		hub.findViewById(R.id.chat_tab_nearby).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (MainNearByFragment) hub.getSupportFragmentManager().findFragmentById(R.id.chat_tab_content);
	}

	private static String names(MainNearByFragment nearby) {
		List<String> names = new ArrayList<String>();
		for (Object u : nearby.userList)
			names.add(((ChatUserNearbyBean.User) u).userName);
		return names.toString();
	}

	@Test
	public void nearbyUsersComeNearestFirstFilterByGenderAndATapStartsAChat() {
		Card mine = new Card();
		Card.Geo geo = new Card.Geo();
		geo.setLat(22.540503);
		geo.setLon(113.934528);
		mine.setGeo(geo);
		// The card's geo gives the nearby search its centre; this is the same point as the default
		// fix.
		CardManager.setCardKey(USER);
		CardManager.getInstance().setCard(app, mine);

		CarNetMainActivity hub = openHub();
		final MainNearByFragment nearby = openNearby(hub);
		ScreenDriver.await(() -> nearby.userList.size() > 0);
		assertEquals("[wangfang, chenjing, liuyang, zhangwei]", names(nearby));
		// All four users fit on one page.
		assertEquals(1, nearby.pageCount);

		hub.findViewById(R.id.nearby_filter_toggle).performClick();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.nearby_search).getVisibility());
		hub.findViewById(R.id.nearby_female).performClick();
		hub.findViewById(R.id.nearby_search_button).performClick();
		// The female filter leaves two of the four, still nearest first.
		ScreenDriver.await(() -> nearby.userList.size() == 2);
		assertEquals("[wangfang, chenjing]", names(nearby));

		ListView list = nearby.refreshView.getRefreshableView();
		// The list keeps position 0 for a header, so position 1 is the first user shown.
		list.performItemClick(null, 1, 0);
		Intent chat = shadowOf(hub).getNextStartedActivity();
		assertEquals("wangfang", chat.getData().toString());
		assertEquals("芳芳", chat.getStringExtra(ChatActivity.EXTRA_NICKNAME));
		// The partner's card is kept, so the recent chats can name them.
		assertEquals("芳芳", new CardStore(app).getCard("wangfang").getNickName());
	}

	private View openCard(CarNetMainActivity hub) {
		hub.findViewById(R.id.chat_tab_card).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return hub.getSupportFragmentManager().findFragmentById(R.id.chat_tab_content).getView();
	}

	@Test
	public void myCardShowsTheCardAndSavesAnEditedNickname() {
		CarNetMainActivity hub = openHub();
		View card = openCard(hub);
		assertEquals(USER, text(card, R.id.user_nickname));
		assertEquals("女", text(card, R.id.user_sex));
		assertEquals("粤B0C001", text(card, R.id.user_car_code));

		card.findViewById(R.id.user_nickname_relative).performClick();
		// The hub is paused while the edit screen is in front and resumed after it hands back,
		// which refreshes the card view.
		hubController.pause();
		ModiftyNickNameActivity modify = ScreenDriver.follow(hub, ModiftyNickNameActivity.class);
		((EditText) modify.findViewById(R.id.modify_input)).setText("阿伟");
		modify.titleBar.getRightButton().performClick();
		assertTrue(modify.isFinishing());
		ScreenDriver.handBack(modify);
		hubController.resume();
		assertEquals("阿伟", text(card, R.id.user_nickname));
		assertEquals("阿伟", CardManager.getInstance().getCard(app).getNickName());

		// The friend-request toggle changes the card, stored when the page stops.
		card.findViewById(R.id.add_friend).performClick();
		hubController.pause().stop();
		// The card key is set again before reading what the stop stored.
		CardManager.setCardKey(USER);
		assertEquals("0", CardManager.getInstance().getCard(app).getSubsceribeAuth());
	}

	@Test
	public void aCameraPhotoIsUploadedAndJoinsTheAlbum() throws Exception {
		CarNetMainActivity hub = openHub();
		View card = openCard(hub);
		card.findViewById(R.id.user_icon).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the picker is the camera.
		shadowOf(picker).clickOnItem(0);
		Intent camera = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so a real JPEG is written to the path the app asked the camera to fill.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);

		// Delivers RESULT_OK for that request, which starts the upload.
		shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, null);
		ScreenDriver.await(() -> {
			Card saved = CardManager.getInstance().getCard(app);
			return saved.getAlbum() != null && saved.getAlbum().size() == 1;
		});
		Card.Photo uploaded = CardManager.getInstance().getCard(app).getAlbum().get(0);
		assertTrue(uploaded.url, uploaded.url.contains("/images/upload"));
		assertEquals(1, ((android.widget.GridView) card.findViewById(R.id.user_icon_grid)).getAdapter().getCount());
	}

	@Test
	public void thePublicCarToggleAsksForTheTextAndTheBackendStoresIt() {
		CarNetMainActivity hub = openHub();
		View card = openCard(hub);
		card.findViewById(R.id.toogle_publiccar).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((com.tordalia.app.ui.widget.MyEditText) dialog.findViewById(R.id.et_publicinfo)).setInputText("可拼车");
		dialog.findViewById(R.id.dialog_ok).performClick();
		// The request runs off the main thread, so the test waits on the signed-in car's ispublic
		// field.
		ScreenDriver.await(() -> MyApplication.getUserInfo().cars.get(0).ispublic == 1);
		assertTrue(((android.widget.ToggleButton) card.findViewById(R.id.toogle_publiccar)).isChecked());
		JsonObject car = server.store.find("cars", "objId", "1101");
		assertEquals("1", car.get("ispublic").getAsString());
		assertEquals("可拼车", car.get("publicInfo").getAsString());

		// Back to private: sent at once, no dialog.
		card.findViewById(R.id.toogle_publiccar).performClick();
		ScreenDriver.await(() -> MyApplication.getUserInfo().cars.get(0).ispublic == 0);
		assertEquals("0", server.store.find("cars", "objId", "1101").get("ispublic").getAsString());
	}

	@Test
	public void aRefusedPublicStatePutsTheToggleBack() {
		// A car this account doesn't own: the backend refuses.
		signIn("[{\"objId\":\"1002\",\"lpno\":\"粤B66881\",\"brandId\":\"2\",\"ispublic\":0}]");
		CarNetMainActivity hub = openHub();
		View card = openCard(hub);
		final android.widget.ToggleButton toggle = (android.widget.ToggleButton) card.findViewById(R.id.toogle_publiccar);
		toggle.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// A toast is how the refusal shows. After it, the toggle must be unchecked and the backend
		// row unchanged.
		ScreenDriver.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(toggle.isChecked());
		assertEquals("0", server.store.find("cars", "objId", "1002").get("ispublic").getAsString());
	}

	@Test
	public void clearMessagesAfterConfirmDeletesOnlyThisAccountsMessages() {
		((MyApplication) app).startServices();
		XmppServer.send("wangfang", USER, "hi");
		ContentValues other = new ContentValues();
		other.put("user", "zhangwei");
		other.put("jid", "liuyang");
		other.put("message", "keep");
		app.getContentResolver().insert(ChatProvider.CONTENT_URI, other);
		CarNetMainActivity hub = openHub();
		openCard(hub).findViewById(R.id.user_clear_info).performClick();
		// Confirming the dialog deletes this account's messages only.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Cursor c = app.getContentResolver().query(ChatProvider.MESSAGES_URI, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("zhangwei", c.getString(c.getColumnIndex("user")));
		c.close();
	}

	/**
	 * Sends a raw request through OFNetWorkThread, bypassing the screens. Either callback stores
	 * its message in reply[0]. join waits up to 10 s, and the idle lets any callback posted to the
	 * main looper run. If nothing arrives, reply[0] stays null and the cast dereference fails.
	 */
	private ChatUserNearbyBean nearby(String json) throws InterruptedException {
		final OFNetMessage[] reply = new OFNetMessage[1];
		OFNetWorkThread thread = new OFNetWorkThread(new ThreadGroup("test"), "test", new OFNetHandler() {
			@Override
			public void onSuccess(OFNetMessage msg) {
				reply[0] = msg;
			}

			@Override
			public void onFailure(OFNetMessage msg) {
				reply[0] = msg;
			}
		});
		thread.post(MyApplication.serverUrl, ChatUserNearbyBean.class, json, null);
		thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		return (ChatUserNearbyBean) reply[0].responsebean;
	}

	@Test
	public void userNearbyPagesNearestFirstFiltersByBrandAndRefusesAMissingPoint() throws Exception {
		// Page 1 with a page size of 3: four users make pages 0 and 1, so page 1 holds only the
		// fourth-nearest user.
		ChatUserNearbyBean page = nearby(PackagePostData.getNearbyParams(null, null, null, 0, 22.540503, 113.934528, 1, 3));
		assertEquals(2, page.pages);
		assertEquals(1, page.detail.userList.size());
		assertEquals("zhangwei", page.detail.userList.get(0).userName);
		// The card travels as vCard XML: the app reads the nickname, plate and photo from it.
		Card card = page.detail.userList.get(0).getCard();
		assertEquals("Wei", card.getNickName());
		assertEquals("粤B66881", card.getVehicleList().get(0).getLpno());
		// The thumbnail points at the local backend, whatever port it runs on.
		assertTrue(card.getAlbum().get(0).thumbnail.startsWith("http://127.0.0.1:"));

		// The first argument filters by brand "1", leaving one user.
		ChatUserNearbyBean brand = nearby(PackagePostData.getNearbyParams("1", null, null, 0, 22.540503, 113.934528, 0, 10));
		assertEquals(1, brand.detail.userList.size());
		assertEquals("wangfang", brand.detail.userList.get(0).userName);
		// Nobody within reach of Beijing but the one user there.
		assertEquals(1, nearby(PackagePostData.getNearbyParams(null, null, null, 0, 39.9, 116.4, 0, 10)).detail.userList.size());

		// Latitude is missing, so the backend must answer BAD_PARAM instead of a list.
		ChatUserNearbyBean refused = nearby("{\"cmd\":\"userNearby\",\"params\":{\"longitude\":113.9}}");
		assertEquals(Reply.BAD_PARAM, refused.result);
	}

	/** Hands out the real provider's cursors and keeps the last one to see it closed. */
	public static class CursorKeepingRosterProvider extends RosterProvider {
		static Cursor last;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query overwrites last, so after a call it holds that call's cursor.
			return last = super.query(uri, projection, selection, args, sort);
		}
	}

	@Test
	public void theRosterSortsUnnamedContactsLastAndItsMembershipCheckClosesItsCursor() {
		// Registered under the real authority, so resolver queries on the roster URI go through
		// this subclass.
		Robolectric.setupContentProvider(CursorKeepingRosterProvider.class, RosterProvider.AUTHORITY);
		for (String name : new String[] { "b", "", "a" }) {
			ContentValues row = new ContentValues();
			row.put("user", USER);
			row.put("jid", "j" + name);
			row.put("nickname", name);
			app.getContentResolver().insert(RosterProvider.ROSTER_URI, row);
		}
		// Named contacts sort ascending and the empty nickname goes last, although "" would come
		// first in plain string order.
		List<RosterContact> roster = new RostersLoader(app).loadRosters();
		assertEquals("a", roster.get(0).getNickname());
		assertEquals("b", roster.get(1).getNickname());
		assertEquals("", roster.get(2).getNickname());
		assertTrue(RosterStore.isInRoster(app, "ja"));
		// isInRoster made the latest query, so last is its cursor.
		assertTrue(CursorKeepingRosterProvider.last.isClosed());
	}

	@Test
	public void aCardKeepsItsFieldsThroughXmlAndUnreadableXmlGivesNoCard() {
		Card card = new Card();
		// The angle brackets and ampersand here and in the URL test that the XML escaping survives
		// the round trip.
		card.setNickName("<阿伟 & 车>");
		card.setGender(1);
		card.setSubsceribeAuth("0");
		Card.Photo photo = new Card.Photo();
		photo.url = "http://h/a.jpg?x=1&y=2";
		photo.thumbnail = "http://h/a_s.jpg";
		ArrayList<Card.Photo> album = new ArrayList<Card.Photo>();
		album.add(photo);
		card.setAlbum(album);
		com.tordalia.app.bean.CarInfo car = new com.tordalia.app.bean.CarInfo();
		car.objId = "7";
		car.lpno = "粤A1";
		car.picture = "/p.png";
		card.addCarInfo(car);

		Card back = Card.create(card.toXML());
		assertEquals("<阿伟 & 车>", back.getNickName());
		assertEquals(Integer.valueOf(1), back.getGender());
		assertEquals("0", back.getSubsceribeAuth());
		// Fields never set come back as null.
		assertNull(back.getSignature());
		assertNull(back.getGeo());
		assertEquals("http://h/a.jpg?x=1&y=2", back.getAlbum().get(0).url);
		assertEquals("7", back.getVehicleList().get(0).getId());
		assertEquals("/p.png", back.getVehicleList().get(0).getIconUrl());
		// A non-numeric GENDER makes the XML unreadable, so no card is created; null input also
		// gives null.
		assertNull(Card.create("<vCard><GENDER>x</GENDER></vCard>"));
		assertNull(Card.create(null));
	}
}
