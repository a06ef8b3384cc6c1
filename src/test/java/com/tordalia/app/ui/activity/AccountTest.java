/*
 * Exercises the account screens end to end against the shared backend, which is started before
 * each test. Most tests seed their own users, cars or messages in backend.store. They drive
 * screens by clicking views, follow started intents with follow and handBack, and poll with await
 * until network replies land. Assertions read the screens, the latest toast, the default
 * preferences and the backend store, so they check both what the user sees and what the server
 * kept. The last test also relies on the XMPP test server and stops the chat connection at its
 * start and end.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static com.tordalia.app.ScreenDriver.follow;
import static com.tordalia.app.ScreenDriver.handBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.database.LoginUser;
import com.tordalia.app.database.LoginUserDatabase;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.data.ChatConnection;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.oxygen.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xmpp.XmppServer;

/** Issue 6: registration, forgotten password, switching and removing stored accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Kept so that tests can seed and inspect the server's tables directly.
	 */
	private server.BackendServer backend;

	@Before
	public void setUp() {
		backend = ScreenDriver.startBackend();
	}

	/**
	 * The app's default preferences. Tests read the "username" key to tell which account is signed
	 * in.
	 */
	private static SharedPreferences prefs() {
		return UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication());
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.action_title)).getText().toString();
	}

	/**
	 * Opens registration from the login screen's "register" button and fills it for a name and mobile.
	 */
	private RegisterActivity fillRegistration(LoginActivity login, String name, String mobile) {
		// The login screen's right-hand action opens registration.
		login.findViewById(R.id.action_right).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		// Waits until the screen has a city id, which later assertions expect to be set before the
		// form is sent.
		await(() -> register.getCityId() != null);
		type(register, R.id.et_reg_name, name);
		// Password and confirmation match here. The mismatch test changes the confirmation
		// afterwards.
		type(register, R.id.et_reg_password, "pw2025");
		type(register, R.id.et_reg_confirm, "pw2025");
		type(register, R.id.et_reg_phone, mobile);
		return register;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void forgottenPasswordShowsTheServersMessageOrItsNote() {
		// a user of this test's own (name and mobile used by no other test), so the seed users keep their passwords
		JsonObject user = new JsonObject();
		user.addProperty("userName", "lostpw");
		user.addProperty("password", "old123");
		user.addProperty("mobile", "13566660000");
		// The user is added straight into the backend store and is deleted again at the end of the
		// test.
		backend.store.insert("users", "userId", user);
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		type(find, R.id.et_loginName, "lostpw");
		find.findViewById(R.id.btn_sendPsw).performClick();
		// With no phone entered, the screen refuses at once with a toast, before any request, so
		// no await is needed.
		assertEquals(find.getString(R.string.writeUsePhone), ShadowToast.getTextOfLatestToast());

		type(find, R.id.et_phoneNum, "13900000000");
		find.findViewById(R.id.btn_sendPsw).performClick();
		// A mobile that does not belong to the user brings back a message that the screen shows as
		// a toast. The test only checks that the message mentions "mobile".
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("mobile"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("mobile"));

		type(find, R.id.et_phoneNum, "13566660000");
		find.findViewById(R.id.btn_sendPsw).performClick();
		// With the right mobile, a confirm dialog appears. Its message shows the number with the
		// middle masked, so 13566660000 appears as 135****0000.
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("135****0000"));
		backend.store.delete("users", "userName", "lostpw");
	}

	@Test
	public void registrationWalksThreeFixedPagesAndTheNewUserExists() {
		// Eight digits from the nanosecond clock, zero-padded; a remainder of 42, for example,
		// gives 00000042. They make the car, name and mobile distinct on every run.
		String unique = String.format("%08d", System.nanoTime() % 100000000);
		JsonObject car = new JsonObject();
		car.addProperty("buyerMobile", "137" + unique);
		car.addProperty("vin", "LTEST" + unique);
		// The car's buyer mobile matches the mobile being registered, which is how the vehicle
		// page later shows this VIN.
		backend.store.insert("cars", "objId", car);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = fillRegistration(login, "u" + unique, "137" + unique);
		CustomViewPager pager = (CustomViewPager) register.findViewById(R.id.pager);
		assertEquals("4403", register.getCityId());
		assertEquals("深圳", ((TextView) register.findViewById(R.id.tv_reg_city)).getText().toString());
		// The pager ignores touches (onTouchEvent returns false), so pages change only through the
		// next buttons.
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertEquals(register.getString(R.string.register_title), title(register));

		// After the first next button, the test waits for page 1 and then finds the user on the
		// server with the typed name and the form's city id.
		register.findViewById(R.id.btn_reg_next).performClick();
		await(() -> pager.getCurrentItem() == 1);
		assertEquals(register.getString(R.string.addvehicle_title), title(register));
		assertTrue(((TextView) register.findViewById(R.id.tv_reg_vin)).getText().toString().contains("LTEST" + unique));
		assertEquals("u" + unique, backend.store.find("users", "mobile", "137" + unique).get("userName").getAsString());
		assertEquals("4403", backend.store.find("users", "mobile", "137" + unique).get("cityId").getAsString());

		register.findViewById(R.id.btn_reg_vehicle_next).performClick();
		// Only one idle of the main looper runs before the title check; no await is used for this
		// page change.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(register.getString(R.string.bindvehicle_title), title(register));
		register.findViewById(R.id.btn_reg_done).performClick();
		assertTrue(register.isFinishing());
		// After handBack, the login screen's user name field holds the newly registered name.
		handBack(register);
		assertEquals("u" + unique, ((EditText) login.findViewById(R.id.et_userName)).getText().toString());
		type(login, R.id.et_password, "pw2025");
		login.findViewById(R.id.btn_login).performClick();
		// Sign-in counts as done once the default preferences hold the new name under "username".
		await(() -> ("u" + unique).equals(prefs().getString("username", "")));
		// signed in, the device's push id is handed to the push server for this user
		String userId = backend.store.find("users", "mobile", "137" + unique).get("userId").getAsString();
		await(() -> backend.store.find("pushIds", "userId", userId) != null);
	}

	@Test
	public void registrationRefusesAPasswordMismatchAndATakenName() {
		// The name belongs to a seed user, so the server refuses it once the passwords match.
		RegisterActivity register = fillRegistration(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangwei", "13800001111");
		type(register, R.id.et_reg_confirm, "other");
		register.findViewById(R.id.btn_reg_next).performClick();
		// The mismatch is caught on the client with a toast, before any request.
		assertEquals(register.getString(R.string.reg_password_mismatch), ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_reg_confirm, "pw2025");
		register.findViewById(R.id.btn_reg_next).performClick();
		// The server's refusal toast names the taken user, and the pager stays on page 0.
		await(() -> ShadowToast.getTextOfLatestToast().contains("zhangwei"));
		assertEquals(0, ((CustomViewPager) register.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void accountsSwitchOnTapFallBackToLoginAndAreRemovedOnLongPress() {
		// Two logins are written straight into the local database. One has a password the server
		// does not accept, which makes it the stale entry.
		LoginUserDatabase db = new LoginUserDatabase();
		db.open(RuntimeEnvironment.getApplication());
		db.saveLogin(new LoginUser("zhangwei", "changed"));
		db.saveLogin(new LoginUser("lina", "lina88"));
		db.close();
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		ListView list = (ListView) logout.findViewById(R.id.userlist);
		assertEquals(2, list.getAdapter().getCount());
		// The adapter's order is not assumed. The stale entry's index is 0 when the first item has
		// its name, and 1 otherwise.
		int stale = ((LoginUser) list.getAdapter().getItem(0)).getUserName().equals("zhangwei") ? 0 : 1;

		// Tapping the stale account does not sign in. It falls back to starting the login screen.
		shadowOf(list).performItemClick(stale);
		await(() -> shadowOf(logout).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());

		// The long press is made through the listener directly, with a null view. Confirming the
		// dialog removes the entry from both the list and the database.
		list.getOnItemLongClickListener().onItemLongClick(list, null, stale, stale);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(1, list.getAdapter().getCount());
		db.open(RuntimeEnvironment.getApplication());
		assertEquals(1, db.getLoginUsers().size());
		db.close();

		// The add button starts the login screen with isBack set to true.
		logout.findViewById(R.id.action_right).performClick();
		Intent add = shadowOf(logout).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("isBack", false));

		// After the removal, index 0 is the only remaining account. Tapping it signs in, stores
		// its name, starts the home page and finishes the list.
		shadowOf(list).performItemClick(0);
		await(logout::isFinishing);
		assertEquals("lina", prefs().getString("username", ""));
		assertEquals(HomePageActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * True if any row built through the adapter's getView shows exactly the message. A missing
	 * adapter counts as having no rows.
	 */
	private static boolean shows(ListView recent, String message) {
		for (int i = 0; recent.getAdapter() != null && i < recent.getAdapter().getCount(); i++)
			if (message.equals(((TextView) recent.getAdapter().getView(i, null, recent).findViewById(R.id.chat_item_message)).getText().toString()))
				return true;
		return false;
	}

	/** The chat connection (a message kept for the account arrives) and the card key follow each sign-in. */
	private static void awaitChatOf(String account, ListView recent, String waiting) {
		// Polls the recent-chat list until the message shows, then reads the card only once, with
		// no wait of its own.
		await(() -> shows(recent, waiting));
		assertEquals(account, CardManager.getInstance().getCard(RuntimeEnvironment.getApplication()).getNickName());
	}

	@Test
	public void theLoginScreenAndTheAccountListMoveTheOpenHubsChatToTheAccountSignedIn() {
		// Stops any chat connection left by an earlier test, so this test begins with none.
		ChatConnection.stop();
		CardManager.setCardKey("myCard");
		// Writes 0 under the per-account keys for both seed accounts. commit writes them
		// synchronously, before any screen is built.
		prefs().edit().putInt("1.3_zhangwei", 0).putInt("1.3_lina", 0).commit();
		// The login screen is reached from StartTest.launch, and it finishes once sign-in
		// succeeds.
		LoginActivity first = follow(StartTest.launch(), LoginActivity.class);
		type(first, R.id.et_userName, "zhangwei");
		type(first, R.id.et_password, "zw2024");
		first.findViewById(R.id.btn_login).performClick();
		await(first::isFinishing);
		// The hub's recent-chat list is fetched once and then watched across both account
		// switches.
		ListView recent = (ListView) Robolectric.buildActivity(CarNetMainActivity.class).setup().get().findViewById(android.R.id.list);

		// nanoTime keeps the message unique, so a message from an earlier run cannot satisfy the
		// wait.
		String toLina = "for lina " + System.nanoTime();
		XmppServer.send("wangfang", "lina", toLina);
		LogoutActivity accounts = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		accounts.findViewById(R.id.action_right).performClick();
		// The login screen is built from the intent the add button started, so it carries that
		// intent's extras.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(accounts).getNextStartedActivity()).setup().get();
		type(login, R.id.et_userName, "lina");
		type(login, R.id.et_password, "lina88");
		login.findViewById(R.id.btn_login).performClick();
		awaitChatOf("lina", recent, toLina);

		String toZhangwei = "for zhangwei " + System.nanoTime();
		XmppServer.send("wangfang", "zhangwei", toZhangwei);
		// The switch back is made by tapping the first entry of the account list.
		shadowOf((ListView) accounts.findViewById(R.id.userlist)).performItemClick(0);
		awaitChatOf("zhangwei", recent, toZhangwei);
		ChatConnection.stop();
	}
}
