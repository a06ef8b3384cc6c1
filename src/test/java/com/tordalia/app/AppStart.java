/*
 * Each step after the splash runs only while main is still hosting no screen, so a remembered
 * login or an already-seen help pager is skipped. The run fails with an AssertionError if a screen
 * starts something other than the expected activity, if waiting times out, or if main ends on any
 * screen but HomePageActivity.
 */
package com.tordalia.app;

import static com.tordalia.app.ScreenDriver.await;
import static com.tordalia.app.ScreenDriver.follow;
import static com.tordalia.app.ScreenDriver.handBack;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.HomePageActivity;
import com.tordalia.app.ui.activity.LoginActivity;
import com.tordalia.app.ui.activity.MainActivity;
import com.tordalia.app.ui.activity.MainHelpPagerActivity;
import com.tordalia.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start command (README): starts the backend replacement, launches MainActivity (the manifest's
 * launcher) and plays the system's part: the splash's result, the login screen (signs in as -Dapp.user /
 * -Dapp.password, default zhangwei / zw2024), the first-run help, then home in the side-menu shell. Prints the
 * texts of the screen it reaches and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		ScreenDriver.withBackend(this::reachHome);
	}

	private void reachHome() throws IOException {
		// setup runs create through resume; main's first start is expected to be the splash.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplashActivity splash = follow(main, SplashActivity.class);
		// The splash either finishes on its own or first shows a dialog, which is handled here as
		// an update offer.
		await(() -> splash.isFinishing() || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		if (!splash.isFinishing()) {
			Dialog update = ShadowDialog.getLatestDialog();
			System.out.println("Update offered: " + ScreenDriver.texts(update.getWindow().getDecorView()) + " -> later");
			// Declines the update so the splash can go on and finish.
			update.findViewById(R.id.dialog_cancel).performClick();
			await(splash::isFinishing);
		}
		handBack(splash);
		// main hosts its screens through a LocalActivityManager; if none is hosted after the
		// splash, main has asked for login.
		if (main.getLocalActivityManager().getCurrentActivity() == null) {
			LoginActivity login = follow(main, LoginActivity.class);
			((EditText) login.findViewById(R.id.et_userName)).setText(System.getProperty("app.user", "zhangwei"));
			((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("app.password", "zw2024"));
			login.onClickLogin(null);
			await(login::isFinishing);
			handBack(login);
		}
		if (main.getLocalActivityManager().getCurrentActivity() == null) {
			// first run for this user: the help pager, left by the button on its last page
			MainHelpPagerActivity help = follow(main, MainHelpPagerActivity.class);
			ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
			// Turns straight to the last page, whose button leaves the help.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			ScreenDriver.settle();
			// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
			// which finds the fragment of the current page.
			help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
					.getView().findViewById(R.id.btn_help).performClick();
			handBack(help);
		}
		// Gives home time to load what it shows before its texts are read.
		ScreenDriver.settle();
		View frame = main.findViewById(R.id.main_frame);
		System.out.println("Screen: " + main.getLocalActivityManager().getCurrentId());
		assertEquals(HomePageActivity.class.getName(), main.getLocalActivityManager().getCurrentId());
		for (String text : ScreenDriver.texts(frame))
			System.out.println("  " + text);
		View root = main.getWindow().getDecorView();
		// NATIVE graphics mode makes drawing produce real pixels; the qualifiers give a 720 x 1280
		// px screen at xhdpi.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
