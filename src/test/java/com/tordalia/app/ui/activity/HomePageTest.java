/*
 * Drives HomePageActivity under Robolectric against a local backend on the port from the
 * server.port system property (default 18080), checking what the home screen shows for different
 * accounts and where its buttons lead. Each test calls open, which signs the user in, saves the
 * account name and builds the activity through its whole setup lifecycle. Assertions then wait
 * with await for the screen's replies before reading views. MyApplication.msgCountMap is static
 * and shared by every test in the process, so it is emptied before and after each test. switchTo
 * changes the current car through the title bar's car list dialog.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.SettingsScreensTest.await;
import static com.tordalia.app.ui.activity.SettingsScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.ChatProvider;

import java.time.Duration;

import org.junit.After;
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

/** The home page: dashboard, cars, car check result, quick actions, carousel and double back. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	@Before
	public void setUp() {
		// The backend has to be up before any screen is built, because every screen here loads its
		// data from it; open calls ensureStarted again and uses the server it returns for signIn.
		BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		// An empty count map is what lets the dashboard test expect the message badge to start as
		// View.GONE.
		MyApplication.msgCountMap.clear();
	}

	@After
	public void clearCounts() {
		// Cleared again afterwards so counts put here don't reach later tests that share the
		// static map.
		MyApplication.msgCountMap.clear();
	}

	/**
	 * The order matters: sign in, then save the account, then build. setup() runs create, start
	 * and resume, so loading has begun but usually not finished when this returns, and callers
	 * must await the data they read.
	 */
	static HomePageActivity open(String userName) {
		signIn(BackendServer.ensureStarted(Integer.getInteger("server.port", 18080)), userName);
		AccountPrefs.saveAccount(RuntimeEnvironment.getApplication(), userName);
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	/**
	 * The view must be a TextView or the cast throws. An empty string means the reply hasn't
	 * filled the view yet, which the await conditions rely on.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardShowsWeatherRestrictionLastCheckAndNews() throws Exception {
		HomePageActivity home = open("zhangwei");
		// The carousel, the car score and the weather each come from their own reply, so all three
		// are waited for before anything is asserted.
		await(() -> home.pagerAdapter.getCount() > 0 && !text(home, R.id.main_car_score).isEmpty()
				&& !text(home, R.id.main_weather_text).isEmpty());
		// zhangwei's default car is 1003, plate 粤B30217.
		assertEquals("1003", home.carInfo.objId);
		assertTrue(text(home, R.id.main_car_text).contains("粤B30217"));
		assertFalse(text(home, R.id.main_wash_car_text).isEmpty());
		assertTrue(text(home, R.id.main_highway_condition_text).contains("限行"));
		assertEquals(View.GONE, home.findViewById(R.id.txt_errorpager).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.main_message_count).getVisibility());

		// a pushed message count and a chat message from another user light the two badges
		MyApplication.msgCountMap.put("11", 120);
		// 120 is above the two-digit cap, which is why the badge reads "99+" below rather than
		// "120".
		MyApplication.refreshMsgCount();
		ContentValues chat = new ContentValues();
		chat.put("user", "zhangwei");
		chat.put("jid", "lina");
		chat.put("message", "hi");
		chat.put("from_me", 0);
		// from_me is 0, so this is an incoming message from lina to zhangwei, which the IM badge
		// counts as one unread.
		home.getContentResolver().insert(ChatProvider.CONTENT_URI, chat);
		// Idling the main looper runs the work queued by the refresh and the insert before the
		// badges are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("99+", text(home, R.id.main_message_count));
		assertEquals("1", text(home, R.id.main_im_message_count));
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_im_message_count).getVisibility());
	}

	@Test
	public void accountWithoutCarsShowsTheNoCarState() throws Exception {
		HomePageActivity home = open("lina");
		// lina has no car, so there is no score reply to wait for; the weather alone shows the
		// first load is in.
		await(() -> !text(home, R.id.main_weather_text).isEmpty());
		assertEquals(null, MyApplication.getCurrentCar());
		// With no car, the score view holds the emptyValue placeholder rather than a number.
		assertEquals(HomePageActivity.emptyValue, text(home, R.id.main_car_score));
		// The same button opens CarFormeMapActivity when a car exists (see
		// quickActionsOpenTheirScreens); here it only shows a toast.
		home.findViewById(R.id.main_position).performClick();
		assertEquals(home.getString(R.string.has_not_add_car), ShadowToast.getTextOfLatestToast());
		// The car list is stored as an empty string, not left absent; the null default would tell
		// the two apart.
		assertEquals("", UserPrefs.getDefaultPrefs(home).getString("mycars", null));

		// an accident report needs a car: the prompt leads to adding one
		home.findViewById(R.id.main_sos_handle).performClick();
		// The insurance button lives in the SOS panel, which the click on main_sos_handle opens
		// first.
		home.findViewById(R.id.cxz_sos_button_insurance).performClick();
		assertEquals(home.getString(R.string.sosnovehicle),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		// The dialog's OK starts CarBindActivity instead of the insurance map.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(CarBindActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkResultUpdatesTheScoreAndAnEmptyResultKeepsIt() throws Exception {
		HomePageActivity home = open("zhangwei");
		// Waits until the car reply has set carInfo, so the check button has a car to check.
		await(() -> home.carInfo != null);
		home.findViewById(R.id.main_home_checking_car).performClick();
		Intent check = shadowOf(home).getNextStartedActivity();
		assertEquals(DetectionActivity.class.getName(), check.getComponent().getClassName());
		// receiveResult hands the intent straight to the activity's result handling; examScore
		// arrives as a string and is shown unchanged.
		shadowOf(home).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("examScore", "88.5"));
		assertEquals("88.5", text(home, R.id.main_car_score));
		// A result carrying the emptyValue placeholder must leave the previous score, 88.5, in
		// place.
		shadowOf(home).receiveResult(check, Activity.RESULT_OK, new Intent().putExtra("examScore", HomePageActivity.emptyValue));
		assertEquals("88.5", text(home, R.id.main_car_score));
	}

	/** Picks the car with this plate in the title bar's car list. */
	private static void switchTo(String lpno) {
		((Button) MapHelper.getEntryView()).performClick();
		// The click on the switcher shows the car list as the latest alert dialog.
		AlertDialog cars = ShadowAlertDialog.getLatestAlertDialog();
		// Rows are matched by plate within each item's toString. If no row matches, the method
		// returns without clicking, and only the caller's later assertions show it.
		for (int i = 0; i < cars.getListView().getAdapter().getCount(); i++)
			if (cars.getListView().getAdapter().getItem(i).toString().contains(lpno)) {
				shadowOf(cars).clickOnItem(i);
				return;
			}
	}

	@Test
	public void aCheckScoresEachCarFromWhatItFoundAndHomeKeepsIt() throws Exception {
		// examSeconds is set to "1" so each detection run ends within the await below.
		MyApplication.getConfig().examSeconds = "1";
		// 1002: the open P0128 (差, -10) and a battery at 11.9V (较差, -5); 1003 (the default car): rpm 4900 (较差, -5)
		for (String[] car : new String[][] { { "粤B66881", "85" }, { "粤B30217", "95" } }) {
			// A fresh home screen is opened for each car; it switches only when the loaded current
			// car is not the one wanted.
			HomePageActivity home = open("zhangwei");
			await(() -> home.carInfo != null && text(home, R.id.main_car_score).length() > 0);
			if (!car[0].equals(home.carInfo.lpno))
				switchTo(car[0]);
			home.findViewById(R.id.main_home_checking_car).performClick();
			Intent start = shadowOf(home).getNextStartedActivity();
			// Robolectric does not launch started activities, so the check screen is built from
			// the intent that home started.
			DetectionActivity check = Robolectric.buildActivity(DetectionActivity.class, start).setup().get();
			// Waits until the result panel is visible and shows the expected score, so the run has
			// finished before leaving.
			await(() -> check.findViewById(R.id.vehicleexam).getVisibility() == View.VISIBLE && car[1].equals(text(check, R.id.scroe)));
			// Pressing back makes the check screen set its result intent, which is then passed
			// back to home as an OK result.
			check.onBackPressed();
			shadowOf(home).receiveResult(start, Activity.RESULT_OK, shadowOf(check).getResultIntent());
			assertEquals(car[1], text(home, R.id.main_car_score));
		}
		// A third home screen must still show 1003's 95, and its one finding (rpm) as the single
		// item needing attention.
		HomePageActivity again = open("zhangwei");
		await(() -> "95".equals(text(again, R.id.main_car_score)));
		assertEquals("1 item(s) need attention", text(again, R.id.car_info_note));
	}

	@Test
	public void quickActionsOpenTheirScreens() throws Exception {
		HomePageActivity home = open("zhangwei");
		await(() -> home.carInfo != null);
		Object[][] actions = { { R.id.main_4s, ServiceFor4SActivity.class }, { R.id.main_box, ServiceForFriendActivity.class },
				{ R.id.main_msg, MessageTypeActivity.class }, { R.id.main_setting, SettingActivity.class },
				{ R.id.main_position, CarFormeMapActivity.class }, { R.id.cxz_sos_button_help, SosPositionListActivity.class },
				{ R.id.cxz_sos_button_insurance, InsureSOSMapActivity.class } };
		// Opening the SOS panel makes hideview visible, so the two SOS buttons in the table can be
		// clicked.
		home.findViewById(R.id.main_sos_handle).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.hideview).getVisibility());
		// getNextStartedActivity removes each intent as it reads it, so every assertion sees only
		// the activity its own click started.
		for (Object[] action : actions) {
			home.findViewById((Integer) action[0]).performClick();
			assertEquals(((Class<?>) action[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// this car's store has no designated-driver line
		home.findViewById(R.id.main_driver).performClick();
		// Without a driver line, the button only shows this toast and starts nothing.
		assertEquals("服务商暂未开通代驾服务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestCallsItsDriverAndIsAskedToRegisterForCarNetChat() throws Exception {
		// The guest account's car store has a driver phone, so the same button dials instead of
		// showing a toast.
		HomePageActivity home = open("cxtxdemo");
		await(() -> home.carInfo != null);
		home.findViewById(R.id.main_driver).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		// For a guest, the chat button only shows a register prompt; nothing starts until OK is
		// clicked.
		home.findViewById(R.id.main_chatnet).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeaves() {
		HomePageActivity home = open("zhangwei");
		// as MainActivity, which hosts the home page, tracks itself
		ActivityTracker.getInstance().addActivity(home);
		// The first back press returns false and only shows the exit hint. The second, with no
		// time advanced in between, returns true and finishes the screen.
		assertFalse(home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(home.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(home.isFinishing());
		// a finishing screen still gets its replies: they arrive in this test, not the next
		ScreenDriver.settle();
	}

	@Test
	public void switchingCarsReloadsScoreAndNewsAndANewsPageOpensItsItem() throws Exception {
		HomePageActivity home = open("zhangwei");
		// the carousel and the car's first-page data are two requests: wait for both replies
		await(() -> home.pagerAdapter.getCount() == 4 && text(home, R.id.main_car_score).length() > 0);

		// Picking a row changes carInfo at once, as the next assertion shows; score and news then
		// reload from their replies.
		switchTo("粤B66881");
		assertEquals("1002", home.carInfo.objId);
		// The carousel drops from four pages to one because the news is reloaded for 1002.
		await(() -> "85".equals(text(home, R.id.main_car_score)) && home.pagerAdapter.getCount() == 1);

		// Letting 100 ms of main looper time pass settles the pager before its image is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Clicking the shown page opens that news item, passing its newsId and menuId as string
		// extras.
		home.findViewById(R.id.pagerimage).performClick();
		Intent news = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityInfoDetailsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("501", news.getStringExtra("newsId"));
		assertEquals("2", news.getStringExtra("menuId"));
		// The detail screen is built from that intent and loads its content, so its container is
		// awaited before the first child's text is read.
		ActivityInfoDetailsActivity page = Robolectric.buildActivity(ActivityInfoDetailsActivity.class, news).setup().get();
		ViewGroup content = (ViewGroup) page.findViewById(R.id.marketing_msgcontent_LinearLayout);
		await(() -> content.getChildCount() > 0);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("冬季检测周"));
	}
}
