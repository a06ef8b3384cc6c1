package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: launch, sign-in, first-run help and guide, the side menu and back, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ScreenDriver.startBackend();
		prefs = UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void helpPagerHasThreePagesAndItsLastButtonReturnsOk() {
		prefs.edit().putString("username", "lina").commit();
		MainHelpPagerActivity help = Robolectric.buildActivity(MainHelpPagerActivity.class).setup().get();
		assertEquals(0, prefs.getInt("1.3_lina", 1));
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		MainHelpPagerActivity.HelpFragment last = (MainHelpPagerActivity.HelpFragment) help.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		assertEquals(View.VISIBLE, last.helpButton.getVisibility());
		last.helpButton.performClick();
		assertTrue(help.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
	}
}
