/*
 * Drives the app from MainActivity: the splash with its optional update offer, login and guest
 * sign-in, the first-run help pager and guide, the sliding menu and the double back exit. Embedded
 * screens are looked up in MainActivity's LocalActivityManager by class name. Screens started for
 * a result are followed and handed back with ScreenDriver's follow and handBack. Update offers
 * come from a version row added to the store and removed in a finally block, so later launches see
 * none.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static com.tordalia.app.ScreenDriver.follow;
import static com.tordalia.app.ScreenDriver.handBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.database.LoginUserDatabase;
import com.tordalia.app.prefs.UserPrefs;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: launch, sign-in, first-run help and guide, the side menu and back, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The app's default prefs: tests write the stored account here before launching, and assert
	 * the sign-in results here.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ScreenDriver.startBackend();
		prefs = UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication());
	}

	/** Lets the replies of requests still under way (home's) arrive in this test, not the next. */
	@After
	public void tearDown() {
		ScreenDriver.settle();
	}

	/** Launches the shell and plays the splash (an update offer, if any, is put off), handing its result back. */
	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplashActivity splash = follow(main, SplashActivity.class);
		// the update offer (a late reply of an earlier test's screen may show a dialog of its own)
		await(() -> splash.isFinishing() || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel) != null));
		if (!splash.isFinishing()) {
			// Cancel puts off the update and lets the splash finish.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
			await(splash::isFinishing);
		}
		// Passing the splash's result back lets main go on to login or home.
		handBack(splash);
		return main;
	}

	private void storeAccount(String name, String password) {
		// The per-account "1.3_" flag is set to 0, the value the help pager and guide leave
		// behind, so launch goes straight to home.
		prefs.edit().putString("username", name).putString("password", password).putInt("1.3_" + name, 0).commit();
	}

	private static Activity embedded(MainActivity main, Class<?> screen) {
		// Embedded activity ids are class names; the result is null when that screen is not in the
		// frame.
		return main.getLocalActivityManager().getActivity(screen.getName());
	}

	@Test
	public void launchOpensLoginOnFirstRunAndHomeWhenTheStoredAccountSignsIn() {
		MainActivity first = launch();
		// With no stored account, launch leads to the login screen.
		assertNotNull(follow(first, LoginActivity.class));

		storeAccount("zhangwei", "zw2024");
		MainActivity again = launch();
		assertNotNull(embedded(again, HomePageActivity.class));
		// The stored account's automatic sign-in fills userId from the server reply; "2" is
		// zhangwei's id in the seed store.
		assertEquals("2", prefs.getString("userId", ""));
	}

	@Test
	public void signInRefusesEmptyFieldsShowsTheServersNoteAndReturnsToTheShell() {
		MainActivity main = launch();
		LoginActivity login = follow(main, LoginActivity.class);
		EditText name = (EditText) login.findViewById(R.id.et_userName);
		EditText password = (EditText) login.findViewById(R.id.et_password);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.input_username), ShadowToast.getTextOfLatestToast());
		name.setText("zhangwei");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());

		password.setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The refusal replaces the input_password toast, so waiting for that change means the
		// server has answered.
		await(() -> !login.getString(R.string.input_password).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused sign-in leaves the login open and userId empty.
		assertEquals("", prefs.getString("userId", ""));

		password.setText("zw2024");
		login.findViewById(R.id.btn_login).performClick();
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("2", prefs.getString("userId", ""));
		// A successful login also records the user in the local login-user database, as its first
		// entry.
		LoginUserDatabase db = new LoginUserDatabase();
		db.open(login);
		assertEquals("zhangwei", db.getLoginUsers().get(0).getUserName());
		db.close();
		handBack(login);
		// zhangwei has no first-run flag here, so after the hand-back main goes on to the help
		// pager.
		assertNotNull(follow(main, MainHelpPagerActivity.class));
	}

	@Test
	public void backTwiceOnTheLoginScreenLeavesTheApp() {
		MainActivity main = launch();
		LoginActivity login = follow(main, LoginActivity.class);
		// The first back only toasts the exit hint; a second one finishes both the login and the
		// shell.
		login.onBackPressed();
		assertEquals(login.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void guestSignInOutsideTheShellOpensTheGuideOnFirstRunThenHome() {
		// Built outside the shell, the login starts the next screen itself instead of returning a
		// result.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_guest).performClick();
		await(login::isFinishing);
		assertEquals("cxtxdemo", prefs.getString("username", ""));
		Intent guide = shadowOf(login).getNextStartedActivity();
		// The guide is entered with "guider"; the settings list opens the same screen with "help".
		assertEquals("guider", guide.getStringExtra("enter"));
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// The default of 1 proves that opening the guide wrote the flag as 0.
		assertEquals(0, prefs.getInt("1.3_cxtxdemo", 1));
		guideActivity.findViewById(R.id.btn_help).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpPagerHasThreePagesAndItsLastButtonOpensHomeInTheShell() {
		// lina has no "1.3_lina" flag, so the help pager follows sign-in.
		prefs.edit().putString("username", "lina").putString("password", "lina88").commit();
		MainActivity main = launch();
		MainHelpPagerActivity help = follow(main, MainHelpPagerActivity.class);
		assertEquals(0, prefs.getInt("1.3_lina", 1));
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
		// this finds the third page.
		MainHelpPagerActivity.HelpFragment last = (MainHelpPagerActivity.HelpFragment) help.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		assertEquals(View.VISIBLE, last.helpButton.getVisibility());
		last.helpButton.performClick();
		assertTrue(help.isFinishing());
		handBack(help);
		assertNotNull(embedded(main, HomePageActivity.class));
	}

	@Test
	public void helpPagerKeepsItsPagesWhenRecreated() {
		// Built alone and recreated, the pager must rebuild its last page with the button and its
		// background.
		ActivityController<MainHelpPagerActivity> controller = Robolectric.buildActivity(MainHelpPagerActivity.class).setup();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		MainHelpPagerActivity help = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		MainHelpPagerActivity.HelpFragment last = (MainHelpPagerActivity.HelpFragment) help.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		assertEquals(View.VISIBLE, last.helpButton.getVisibility());
		assertNotNull(((View) last.helpButton.getParent()).getBackground());
	}

	@Test
	public void sideMenuOpensScreensInTheFrameRefusesCarPagesWithoutACarAndResetsOnBroadcast() {
		storeAccount("lina", "lina88");
		MainActivity main = launch();
		ListView menu = (ListView) main.findViewById(R.id.menulistview);
		// The menu has ten items, and item 1 cannot be clicked.
		assertEquals(10, menu.getAdapter().getCount());
		assertFalse(menu.getAdapter().isEnabled(1));

		// lina has no car, so item 4 only toasts and embeds nothing.
		shadowOf(menu).performItemClick(4);
		assertEquals(main.getString(R.string.menu_need_car), ShadowToast.getTextOfLatestToast());
		assertNull(embedded(main, RealConditionAcitivity.class));

		shadowOf(menu).performItemClick(8);
		assertNotNull(embedded(main, RenewalCalculationActivity.class));
		assertEquals(8, menu.getCheckedItemPosition());

		// The clear broadcast removes the embedded screen, puts home back and moves the check to
		// item 0.
		main.sendBroadcast(new Intent(MainActivity.mainClearAction));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(embedded(main, RenewalCalculationActivity.class));
		assertNotNull(embedded(main, HomePageActivity.class));
		assertEquals(0, menu.getCheckedItemPosition());

		// onClickToSeting is called directly with a null view and must still start the settings
		// screen.
		main.onClickToSeting(null);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homesLeftButtonInTheShellOpensTheMenu() {
		storeAccount("lina", "lina88");
		MainActivity main = launch();
		Activity home = embedded(main, HomePageActivity.class);
		home.findViewById(R.id.action_left).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backOpensTheMenuThenTwiceLeavesTheApp() {
		storeAccount("lina", "lina88");
		MainActivity main = launch();
		// The same back key-up is sent three times: the first opens the menu, the second toasts,
		// and the third finishes.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/** Opens the splash from MainActivity while the server has a version 9.9 (forced or not) and runs test once it offers it. */
	private static void offer(SplashActivity[] splash, String forced, Runnable test) {
		JsonObject newer = new JsonObject();
		newer.addProperty("platformType", "android");
		newer.addProperty("version", "9.9");
		newer.addProperty("updateUrl", "/images/app-9.9.apk");
		newer.addProperty("forceUpdate", forced);
		newer.addProperty("note", "test build");
		// The row is removed in finally even when an assertion fails, so no other launch gets this
		// offer.
		ScreenDriver.startBackend().store.table("appVersions").add(newer);
		try {
			// The splash is stored through the array because the lambda needs it.
			splash[0] = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), SplashActivity.class);
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			test.run();
		} finally {
			ScreenDriver.startBackend().store.table("appVersions").remove(newer);
		}
	}

	@Test
	public void aForcedUpdateDownloadsWithItsDialogOpenOrTheAppIsLeftAndTheSplashHasNoBack() {
		SplashActivity[] splash = new SplashActivity[1];
		offer(splash, "1", () -> {
			// A forced offer hides the title bar's back button.
			assertEquals(View.GONE, splash[0].titleBar.getLeftButton().getVisibility());
			Dialog offer = ShadowDialog.getLatestDialog();
			offer.findViewById(R.id.dialog_ok).performClick();
			// On a forced update, OK keeps the dialog open and disables itself while downloading;
			// the toast ends with the saved file name.
			assertTrue(offer.isShowing());
			assertFalse(offer.findViewById(R.id.dialog_ok).isEnabled());
			await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("update-9.9.apk"));
			// Cancelling a forced update finishes the splash with RESULT_CANCELED, which leaves
			// the app.
			offer.findViewById(R.id.dialog_cancel).performClick();
			assertTrue(splash[0].isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(splash[0]).getResultCode());
		});
	}

	@Test
	public void splashOffersANewerVersionDownloadsItOnConfirmAndGoesOn() {
		SplashActivity[] holder = new SplashActivity[1];
		offer(holder, "0", () -> {
			SplashActivity splash = holder[0];
			Dialog offer = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) offer.findViewById(R.id.dialog_message)).getText().toString().contains("9.9"));
			offer.findViewById(R.id.dialog_ok).performClick();
			// A non-forced OK finishes the splash at once with autoLogin false, while the download
			// goes on.
			assertTrue(splash.isFinishing());
			assertFalse(shadowOf(splash).getResultIntent().getBooleanExtra("autoLogin", true));
			await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("update-9.9.apk"));
			// The toast text is the path of the downloaded file, which must be nonempty.
			assertTrue(new File(ShadowToast.getTextOfLatestToast()).length() > 0);
		});
	}
}
