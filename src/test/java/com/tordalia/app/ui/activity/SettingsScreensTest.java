/*
 * Drives the profile screen's password, phone, city and birthday saves against the backend. Each
 * save is checked on the toast, on the server's user record and on the app's in-memory user info.
 * Before each test the seed users are deep-copied from the store, and after it their fields are
 * written back, because the server outlives this class. signIn and await are static so other
 * screen tests reuse them. await polls by sleeping and idling the main looper, so callbacks posted
 * by replies get to run.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.activity.box.InsureWebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

/** Settings area: the profile screen's four saves against the backend, about and the web help pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private BackendServer server;
	/**
	 * Snapshot of each seed user's record, keyed by user name, taken before the test; restoreUsers
	 * writes its fields back.
	 */
	private final Map<String, JsonObject> seedUsers = new HashMap<String, JsonObject>();

	@Before
	public void startServer() {
		server = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// The restore writes into the object that store.get returns, so the snapshot must be a
		// separate deep copy, or it would carry the test's edits.
		for (String name : new String[] { "lina", "zhangwei", "cxtxdemo" })
			seedUsers.put(name, server.store.get("users", "userName", name).deepCopy());
	}

	/** The server runs for the whole test JVM: other screens' tests sign in with the seed profiles. */
	@After
	public void restoreUsers() {
		// Only keys present in the snapshot are written back, each replacing the current value in
		// the stored record.
		for (Map.Entry<String, JsonObject> seed : seedUsers.entrySet())
			for (String key : seed.getValue().keySet())
				server.store.get("users", "userName", seed.getKey()).add(key, seed.getValue().get(key));
	}

	/** Stores the seed user's profile the way LoginActivity does after signin. */
	static void signIn(BackendServer server, String userName) {
		JsonObject user = server.store.get("users", "userName", userName);
		SharedPreferences.Editor editor = UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit();
		// Ten profile fields are copied from the store record into the prefs under the same key
		// names, each as a string via Store.str.
		for (String key : new String[] { "userId", "password", "mobile", "birthday", "cityId", "provinceId", "operatorDeptId",
				"operatorCorpId", "vspId", "defaultPrivObjId" })
			editor.putString(key, Store.str(user, key));
		// username and chatAccount both take the sign-in name rather than a field of the record.
		editor.putString("username", userName);
		editor.putString("chatAccount", userName);
		// commit writes synchronously, so an activity built right afterwards reads these values.
		editor.commit();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 1500 rounds of 20 ms, about 30 seconds. Each round idles the main looper so
		// posted reply callbacks run and can make done true.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a timeout fails with this message instead of
		// passing.
		assertTrue("no reply in time", done.getAsBoolean());
	}

	static void awaitToast(String text) throws InterruptedException {
		// Waits until the latest toast has exactly this text. An earlier toast with the same text
		// already satisfies it.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private UserInfoSetActivity openProfile(String userName) {
		signIn(server, userName);
		// signIn must run before setup because the screen fills its fields from the prefs when it
		// is created.
		return Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void passwordChangeKeepsTheRulesAndLaterRequestsSignWithTheNewPassword() throws Exception {
		UserInfoSetActivity activity = openProfile("lina");
		assertEquals("lina", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());

		type(activity, R.id.oldPassEdit, "lina88");
		// "abc" is under six characters, so the length check toasts at once with no server trip; a
		// plain assert is enough here.
		type(activity, R.id.newPassEdit, "abc");
		type(activity, R.id.rePassEdit, "abc");
		activity.findViewById(R.id.alterPassButton).performClick();
		assertEquals(activity.getString(R.string.passLessThan6), ShadowToast.getTextOfLatestToast());
		// The new and repeat fields now differ in their last letter, which hits the mismatch check
		// instead of the length check.
		type(activity, R.id.rePassEdit, "abcdeg");
		type(activity, R.id.newPassEdit, "abcdef");
		activity.findViewById(R.id.alterPassButton).performClick();
		assertEquals(activity.getString(R.string.passNotSame), ShadowToast.getTextOfLatestToast());

		// A wrong old password passes the local checks and is refused by the server, whose message
		// arrives as the toast.
		type(activity, R.id.oldPassEdit, "wrong1");
		type(activity, R.id.newPassEdit, "lina2026");
		type(activity, R.id.rePassEdit, "lina2026");
		activity.findViewById(R.id.alterPassButton).performClick();
		awaitToast("wrong old password");

		type(activity, R.id.oldPassEdit, "lina88");
		activity.findViewById(R.id.alterPassButton).performClick();
		awaitToast(activity.getString(R.string.passSuss));
		// The new password must reach both the server record and MyApplication's user info; the
		// next save relies on it.
		assertEquals("lina2026", Store.str(server.store.get("users", "userName", "lina"), "password"));
		assertEquals("lina2026", MyApplication.getUserInfo().password);

		// the next save is signed with the new password and goes through
		type(activity, R.id.phoneEdit, "13700001111");
		activity.findViewById(R.id.phoneButton).performClick();
		awaitToast(activity.getString(R.string.phoneSuss));
		assertEquals("13700001111", Store.str(server.store.get("users", "userName", "lina"), "mobile"));
	}

	@Test
	public void phoneMustBeElevenDigitsAndIsKeptAfterSaving() throws Exception {
		UserInfoSetActivity activity = openProfile("zhangwei");
		// zhangwei's seed mobile is prefilled in the field.
		assertEquals("13911112222", ((TextView) activity.findViewById(R.id.phoneEdit)).getText().toString());
		// An empty phone gets the eleven-digit message; eleven characters that include a letter
		// get the digits-only message.
		type(activity, R.id.phoneEdit, "");
		activity.findViewById(R.id.phoneButton).performClick();
		assertEquals(activity.getString(R.string.input11), ShadowToast.getTextOfLatestToast());
		type(activity, R.id.phoneEdit, "1391111222a");
		activity.findViewById(R.id.phoneButton).performClick();
		assertEquals(activity.getString(R.string.phoneOnlyNum), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.phoneEdit, "13911113333");
		activity.findViewById(R.id.phoneButton).performClick();
		awaitToast(activity.getString(R.string.phoneSuss));
		assertEquals("13911113333", MyApplication.getUserInfo().mobile);
		// A successful save also writes the phone to the default prefs under "mobile".
		assertEquals("13911113333", UserPrefs.getDefaultPrefs(activity).getString("mobile", null));
	}

	@Test
	public void pickedCityIsSavedWithItsProvince() throws Exception {
		UserInfoSetActivity activity = openProfile("zhangwei");
		activity.findViewById(R.id.citySelect).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view holds the city list as its first child. Its items come from
		// the backend, so the test waits for a nonempty adapter.
		ListView cities = (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> cities.getAdapter().getCount() > 0);
		int beijing = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++)
			if (cities.getAdapter().getItem(i).toString().endsWith("北京"))
				beijing = i;
		shadowOf(cities).performItemClick(beijing);
		assertTrue(((TextView) activity.findViewById(R.id.setting_right)).getText().toString().equals("北京"));

		activity.findViewById(R.id.cityButton).performClick();
		awaitToast(activity.getString(R.string.citySuss));
		JsonObject user = server.store.get("users", "userName", "zhangwei");
		// The stored record gains both a city id and a province id from a single city pick.
		assertEquals("1101", Store.str(user, "cityId"));
		assertEquals("11", Store.str(user, "provinceId"));
		assertEquals("1101", MyApplication.getUserInfo().cityId);
		assertEquals("北京", MyApplication.getUserInfo().cityName);
	}

	@Test
	public void birthdayInTheFutureIsRefusedAndAPastOneIsSaved() throws Exception {
		UserInfoSetActivity activity = openProfile("cxtxdemo");
		TextView birthday = (TextView) activity.findViewById(R.id.birthdayEdit);
		assertEquals("1985-06-01", birthday.getText().toString());

		birthday.performClick();
		// January 1 of next year always lies in the future, so the screen refuses it with a toast
		// and keeps the old date.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("出生日期不能超出当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("1985-06-01", birthday.getText().toString());

		birthday.performClick();
		// updateDate takes a zero-based month, so 4 is May, giving 1990-05-20.
		pickDate(1990, 4, 20);
		assertEquals("1990-05-20", birthday.getText().toString());
		activity.findViewById(R.id.birthdayButton).performClick();
		awaitToast(activity.getString(R.string.birthdaySuss));
		assertEquals("1990-05-20", Store.str(server.store.get("users", "userName", "cxtxdemo"), "birthday"));
		assertEquals("1990-05-20", MyApplication.getUserInfo().birthday);
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		// Clicking the positive button fires the date-set listener; idling the looper runs any
		// posted work before the caller asserts.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutAndTheWebPagesShowWhatTheirCallersAskFor() {
		signIn(server, "cxtxdemo");
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本V1.3", ((TextView) about.findViewById(R.id.shelp_version)).getText().toString());

		// Page key "1" makes AppHelpActivity load a bundled asset page; key "0" makes
		// HelpServiceActivity load MyApplication.serviceUrl.
		Intent help = new Intent(RuntimeEnvironment.getApplication(), AppHelpActivity.class).putExtra("requested_page_key", "1");
		Activity appHelp = Robolectric.buildActivity(AppHelpActivity.class, help).setup().get();
		assertEquals("file:///android_asset/addVehicleDescription.html",
				shadowOf((WebView) appHelp.findViewById(R.id.help_contents)).getLastLoadedUrl());

		Intent service = new Intent(RuntimeEnvironment.getApplication(), HelpServiceActivity.class).putExtra("requested_page_key", "0");
		Activity serviceHelp = Robolectric.buildActivity(HelpServiceActivity.class, service).setup().get();
		assertEquals(MyApplication.serviceUrl, shadowOf((WebView) serviceHelp.findViewById(R.id.weblayout)).getLastLoadedUrl());

		// InsureWebActivity takes both its title and its URL from extras, so a caller must supply
		// both.
		Intent web = new Intent(RuntimeEnvironment.getApplication(), InsureWebActivity.class).putExtra("title", "推荐应用")
				.putExtra("url", "http://127.0.0.1/applist.html");
		InsureWebActivity page = Robolectric.buildActivity(InsureWebActivity.class, web).setup().get();
		assertEquals("http://127.0.0.1/applist.html", shadowOf((WebView) page.findViewById(R.id.weblayout)).getLastLoadedUrl());
		assertEquals("推荐应用", ((TextView) page.findViewById(R.id.action_title)).getText().toString());
	}
}
