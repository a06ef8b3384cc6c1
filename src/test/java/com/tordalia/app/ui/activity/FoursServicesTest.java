package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 21: maintenance and its guide, the store's models and the test-drive booking. */
@RunWith(RobolectricTestRunner.class)
public class FoursServicesTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void maintenanceShowsTheCarsStatusAndItemsAndReloadsOnCarChange() {
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		java.util.ArrayList<com.tordalia.app.bean.CarInfo> cars = new java.util.ArrayList<com.tordalia.app.bean.CarInfo>();
		cars.add(FoursTestSupport.car("1003", "粤B30217", "102", "深圳福田大众4S店", "1", "11"));
		cars.add(FoursTestSupport.car("1002", "粤B66881", "102", "深圳福田大众4S店", "2", "21"));
		com.tordalia.app.MyApplication.getUserPrefs().cars = cars;
		MapHelper.clearCars();
		MaintainActivity activity = Robolectric.buildActivity(MaintainActivity.class).setup().get();
		await(() -> text(activity, R.id.tv_vehicle_no).equals("粤B66881"));
		assertEquals("12800公里", text(activity, R.id.tv_cur_mileage));
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2026-06-01").plusDays(365));
		assertEquals(days + "天", text(activity, R.id.tv_remaind_maintain_days));
		assertEquals("12200公里", text(activity, R.id.tv_remaind_maintain_miles));
		LinearLayout last = (LinearLayout) activity.findViewById(R.id.lastmaintainitem);
		assertEquals(1, last.getChildCount());
		assertEquals("--", ((TextView) last.getChildAt(0)).getText().toString());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.maintainitem)).getChildCount());

		// Another car of the user without a maintenance record: its plate, the rest unknown.
		MapHelper.getEntryView().performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(activity.getString(R.string.unknow), text(activity, R.id.tv_vehicle_no));
		await(() -> text(activity, R.id.tv_vehicle_no).equals("粤B30217"));
		assertEquals(activity.getString(R.string.unknow), text(activity, R.id.tv_remaind_maintain_days));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.maintainitem)).getChildCount());

		activity.findViewById(R.id.btn_guide).performClick();
		assertEquals(MaintainGuideActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideListsTheModelsSectionsThenTheGeneralOnesNumberedFromOne() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		MaintainGuideActvity activity = Robolectric.buildActivity(MaintainGuideActvity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		await(() -> list.getAdapter() != null);
		// 3 captions and 2 + 3 + 2 items.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("每5000公里", list.getAdapter().getItem(0));
		assertEquals("每20000公里", list.getAdapter().getItem(3));
		MaintainGuideItem item = (MaintainGuideItem) list.getAdapter().getItem(5);
		assertEquals("更换空调滤清器", item.content);
		assertEquals(2, item.itemNo);
		android.view.View row = list.getAdapter().getView(4, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.maintainguide_count)).getText().toString());
		assertEquals("更换空气滤清器", ((TextView) row.findViewById(R.id.maintainguide_item)).getText().toString());
		assertTrue(!list.getAdapter().isEnabled(7));
	}

	@Test
	public void modelsOfTheStoreOpenTheTestDriveWhichIsCheckedConfirmedAndSent() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		com.tordalia.app.MyApplication.getUserPrefs().realName = "Guest";
		com.tordalia.app.MyApplication.getUserPrefs().mobile = "1380000";
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		VehicleTypeListActivity models = Robolectric.buildActivity(VehicleTypeListActivity.class).setup().get();
		ListView list = (ListView) models.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("广州天河大众4S店", text(models, R.id.store_name));
		assertTrue(((String) list.getItemAtPosition(0)).startsWith("朗逸"));
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(models).getNextStartedActivity();
		StoreInfo store = intent.getParcelableExtra("info");
		assertEquals("101", store.storeId);
		assertEquals("11", intent.getStringExtra("productId"));

		OrderCarDriveActivity order = Robolectric.buildActivity(OrderCarDriveActivity.class, intent).setup().get();
		assertEquals("广州天河大众4S店", text(order, R.id.txtstorename));
		order.findViewById(R.id.buttonorder).performClick();
		assertEquals("请输入正确的电话格式", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.txt_phone)).setText("13800000000");
		order.findViewById(R.id.buttonorder).performClick();
		assertEquals(order.getString(R.string.p_entertime), ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.ordertime_txt).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 3);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format("%tF 09:30", day), text(order, R.id.ordertime_txt));

		order.findViewById(R.id.buttonorder).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_ok).performClick();
		await(() -> order.getString(R.string.appointsucc).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(order, R.id.ordertime_txt));

		order.titleBar.getRightButton().performClick();
		Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:020-38880001", dial.getData().toString());
	}
}
