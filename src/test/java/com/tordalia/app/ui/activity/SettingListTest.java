/*
 * Signs in a seed user against the shared backend and builds the settings screen. It checks that
 * the account row shows the signed-in name and that each list item starts the expected screen with
 * the extras that screen reads. It also checks that the share item wraps a send intent in a
 * chooser. Clicks and captured intents run in table order, so the extra checks pick intents by
 * their row index.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.SettingsScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.box.InsureWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The settings list: each item opens its screen with what that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingListTest {

	@Test
	public void eachItemOpensItsScreen() {
		// signIn writes the seed profile into the default prefs before the activity is built, so
		// setup reads the signed-in name. The port comes from the server.port system property, or
		// 18080 when it is unset.
		signIn(BackendServer.ensureStarted(Integer.getInteger("server.port", 18080)), "zhangwei");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView account = (TextView) settings.findViewById(R.id.accountmanage).findViewById(R.id.setting_left);
		assertEquals(settings.getString(R.string.account, "zhangwei"), account.getText().toString());

		// Each row pairs a view id with the activity class its click must start. Later asserts
		// select intents by row index, so reordering rows changes which intent they check.
		Object[][] items = { { R.id.carManager, CarBindActivity.class }, { R.id.userinfo, UserInfoSetActivity.class },
				{ R.id.help, GuideActivity.class }, { R.id.about, AboutActivity.class }, { R.id.service, HelpServiceActivity.class },
				{ R.id.complaintSelect, ComplaintActivity.class }, { R.id.recommendApp, InsureWebActivity.class },
				{ R.id.accountmanage, LogoutActivity.class } };
		Intent[] opened = new Intent[items.length];
		for (int i = 0; i < items.length; i++) {
			settings.findViewById((Integer) items[i][0]).performClick();
			// Each click is followed by exactly one read of the next started intent, so every row
			// sees the intent its own click produced.
			opened[i] = shadowOf(settings).getNextStartedActivity();
			assertEquals(((Class<?>) items[i][1]).getName(), opened[i].getComponent().getClassName());
		}
		// Indices 2, 4, 5 and 6 are the help, service, complaint and recommend rows of the table
		// above.
		assertEquals("help", opened[2].getStringExtra("enter"));
		assertEquals("0", opened[4].getStringExtra("requested_page_key"));
		assertEquals("1", opened[5].getStringExtra(ComplaintActivity.extraKey));
		assertEquals(settings.getString(R.string.recommendApp), opened[6].getStringExtra("title"));

		settings.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its EXTRA_INTENT, so the share text is read
		// from that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(settings.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
