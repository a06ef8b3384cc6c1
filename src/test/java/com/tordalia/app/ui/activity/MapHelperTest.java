package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CarChangeListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The title bar's car switcher, as a screen that follows car switches uses it. */
@RunWith(RobolectricTestRunner.class)
public class MapHelperTest {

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
		MapHelper.clearCars();
		MyApplication.setCurrentCar(cars.get(0));
		CarScreen screen = Robolectric.buildActivity(CarScreen.class).setup().get();

		Button switcher = (Button) MapHelper.getEntryView();
		assertEquals(View.VISIBLE, switcher.getVisibility());
		assertEquals("粤B12345", switcher.getText().toString());

		switcher.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(1);

		assertSame(cars.get(1), MyApplication.getCurrentCar());
		assertSame(cars.get(1), screen.changedTo);
		assertEquals("粤B67890", switcher.getText().toString());
	}
}
