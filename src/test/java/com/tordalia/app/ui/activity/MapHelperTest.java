/*
 * Tests MapHelper's car switcher and its place in the title bar. A minimal CarScreen registers
 * itself as the CarChangeListener; choosing a row in the switcher's dialog must make that car
 * MyApplication's current car, call the listener with it, and relabel the button. The layout test
 * renders the real main screen and the live map with native graphics on a fixed 360x640dp xhdpi
 * screen. It compares on-screen rectangles to check that the title, shown whole, and the left
 * button overlap no visible button of the helper row.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CarChangeListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The title bar's car switcher, as a screen that follows car switches uses it, and where its row sits. */
@RunWith(RobolectricTestRunner.class)
public class MapHelperTest {

	/**
	 * Registers with MapHelper when created and keeps, in changedTo, the last car reported to it;
	 * changedTo stays null until a switch happens.
	 */
	public static class CarScreen extends BaseActivtiy implements CarChangeListener {
		CarInfo changedTo;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.poi_popup);
			MapHelper.setCarChangeListener(this);
		}

		@Override
		public void onCarChanged(CarInfo car) {
			changedTo = car;
		}
	}

	/**
	 * Only objId and lpno are set, which is all the switcher shows and the assertions compare.
	 */
	private static CarInfo car(String objId, String lpno) {
		CarInfo car = new CarInfo();
		car.objId = objId;
		car.lpno = lpno;
		return car;
	}

	@Test
	public void choosingAnotherCarMakesItCurrentAndTellsTheScreen() {
		ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
		cars.add(car("1", "粤B12345"));
		cars.add(car("2", "粤B67890"));
		MyApplication.getUserPrefs().cars = cars;
		// Cars held by MapHelper from earlier tests are dropped, so the switcher lists exactly
		// these two.
		MapHelper.clearCars();
		MyApplication.setCurrentCar(cars.get(0));
		CarScreen screen = Robolectric.buildActivity(CarScreen.class).setup().get();

		// The entry button is labelled with the current car's plate.
		Button switcher = (Button) MapHelper.getEntryView();
		assertEquals(View.VISIBLE, switcher.getVisibility());
		assertEquals("粤B12345", switcher.getText().toString());

		switcher.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);

		// assertSame shows that the picked list instance itself becomes current, not an equal
		// copy.
		assertSame(cars.get(1), MyApplication.getCurrentCar());
		assertSame(cars.get(1), screen.changedTo);
		assertEquals("粤B67890", switcher.getText().toString());
	}

	/**
	 * Combines the screen position with the laid-out size, so it is only meaningful after layout;
	 * before that, width and height are 0.
	 */
	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** The title, shown whole, and the left button are clear of each shown button of the helper row. */
	private static void assertTitleAndLeftButtonClear(Activity screen) {
		TextView title = (TextView) screen.findViewById(R.id.action_title);
		assertEquals(0, title.getLayout().getEllipsisCount(0));
		ViewGroup row = (ViewGroup) screen.findViewById(R.id.map_helper_bar);
		// Hidden children are skipped; only buttons that are shown must stay clear.
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertFalse(Rect.intersects(onScreen(title), onScreen(row.getChildAt(i))));
				assertFalse(Rect.intersects(onScreen(screen.findViewById(R.id.action_left)), onScreen(row.getChildAt(i))));
			}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void homeAndTheLiveMapShowTheirTitleAndLeftButtonClearOfTheRow() throws Exception {
		// The body runs through ScreenDriver.withBackend, so the screens have a backend to load
		// from.
		ScreenDriver.withBackend(this::showsTitleAndLeftButtonClear);
	}

	private void showsTitleAndLeftButtonClear() {
		// commit writes synchronously, so the user, password and counter are stored before the
		// main screen is launched.
		UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().putString("username", "zhangwei")
				.putString("password", "zw2024").putInt("1.3_zhangwei", 0).commit();
		MainActivity main = StartTest.launch();
		// The home page is a child activity of the main screen, found in its LocalActivityManager
		// by class name.
		Activity home = main.getLocalActivityManager().getActivity(HomePageActivity.class.getName());
		// the car list is in: switcher, refresh and pick-me all shown
		ScreenDriver.await(() -> home.findViewById(R.id.map_helper_pick_me).getVisibility() == View.VISIBLE);
		assertTitleAndLeftButtonClear(home);

		home.findViewById(R.id.main_position).performClick();
		// The map is built from the intent that home started and then settled, so its title bar is
		// laid out with its data loaded.
		ActivityController<CarFormeMapActivity> map = Robolectric.buildActivity(CarFormeMapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		ScreenDriver.settle();
		assertTitleAndLeftButtonClear(map.get());
		// Tearing the map down keeps it from running on into later tests.
		map.pause().stop().destroy();
	}
}
