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
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.database.LoginUserDatabase;
import com.tordalia.app.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: launch, sign-in, first-run help and guide, the side menu and back, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ScreenDriver.startBackend();
		prefs = UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication());
	}

	/** Launches the shell and plays the splash (an update offer, if any, is put off), handing its result back. */
	static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplashActivity splash = follow(main, SplashActivity.class);
		await(() -> splash.isFinishing() || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		if (!splash.isFinishing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
			await(splash::isFinishing);
		}
		handBack(splash);
		return main;
	}

	private void storeAccount(String name, String password) {
		prefs.edit().putString("username", name).putString("password", password).putInt("1.3_" + name, 0).commit();
	}

	private static Activity embedded(MainActivity main, Class<?> screen) {
		return main.getLocalActivityManager().getActivity(screen.getName());
	}

	@Test
	public void launchOpensLoginOnFirstRunAndHomeWhenTheStoredAccountSignsIn() {
		MainActivity first = launch();
		assertNotNull(follow(first, LoginActivity.class));

		storeAccount("zhangwei", "zw2024");
		MainActivity again = launch();
		assertNotNull(embedded(again, HomePageActivity.class));
		assertEquals("2", prefs.getString("userId", ""));
	}
}
