/*
 * These tests cover the 4S dealer screens: maintenance status and its guide, the store's models
 * leading to a test-drive booking, service bookings and their history, the store introduction, and
 * the 4S shell with its menu. Each test first sets the user and current car, either through
 * FoursTestSupport or by walking from the home screen with hubFromHome, then builds a screen and
 * awaits the backend's reply. Dialogs are driven through Robolectric's latest-dialog shadows, and
 * the looper is idled after each confirm so that the dialog or view update it posts has taken
 * place before the next check.
 */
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
import com.tordalia.app.ScreenDriver;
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
		// The car list is written into the prefs by hand. FoursTestSupport.car also makes each car
		// current, so the last one added, 1002, is the car the screen opens on.
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		java.util.ArrayList<com.tordalia.app.bean.CarInfo> cars = new java.util.ArrayList<com.tordalia.app.bean.CarInfo>();
		cars.add(FoursTestSupport.car("1003", "粤B30217", "102", "深圳福田大众4S店", "1", "11"));
		cars.add(FoursTestSupport.car("1002", "粤B66881", "102", "深圳福田大众4S店", "2", "21"));
		com.tordalia.app.MyApplication.getUserPrefs().cars = cars;
		MapHelper.clearCars();
		MaintainActivity activity = Robolectric.buildActivity(MaintainActivity.class).setup().get();
		await(() -> text(activity, R.id.tv_vehicle_no).equals("粤B66881"));
		assertEquals("12800公里", text(activity, R.id.tv_cur_mileage));
		// The remaining days run from today to one year after the seed's last maintenance day, so
		// the expected text is computed at run time instead of being fixed.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2026-06-01").plusDays(365));
		assertEquals(days + "天", text(activity, R.id.tv_remaind_maintain_days));
		assertEquals("12200公里", text(activity, R.id.tv_remaind_maintain_miles));
		LinearLayout last = (LinearLayout) activity.findViewById(R.id.lastmaintainitem);
		assertEquals(1, last.getChildCount());
		// When the last maintenance has no items, the list shows a single "--" entry.
		assertEquals("--", ((TextView) last.getChildAt(0)).getText().toString());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.maintainitem)).getChildCount());

		// Another car of the user without a maintenance record: its plate, the rest unknown.
		MapHelper.getEntryView().performClick();
		// Item 0 of the car picker is 1003. Until the backend replies, the plate shows the
		// "unknown" text, and then it changes to 1003's plate.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(activity.getString(R.string.unknow), text(activity, R.id.tv_vehicle_no));
		await(() -> text(activity, R.id.tv_vehicle_no).equals("粤B30217"));
		// Car 1003 has no maintenance record, so the days stay unknown and no items are listed.
		assertEquals(activity.getString(R.string.unknow), text(activity, R.id.tv_remaind_maintain_days));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.maintainitem)).getChildCount());

		activity.findViewById(R.id.btn_guide).performClick();
		assertEquals(MaintainGuideActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The 4S hub opened from home once home has the user's cars as the server lists them. */
	private static ServiceFor4SActivity hubFromHome(String userName) {
		HomePageActivity home = HomePageTest.open(userName);
		await(() -> home.carInfo != null);
		home.findViewById(R.id.main_4s).performClick();
		return ScreenDriver.follow(home, ServiceFor4SActivity.class);
	}

	/**
	 * Walks home → 4S hub → maintenance → guide, so the guide gets the car the backend lists for
	 * the demo user.
	 */
	@Test
	public void guideListsTheModelsSectionsThenTheGeneralOnesNumberedFromOne() {
		ServiceFor4SActivity hub = hubFromHome("cxtxdemo");
		hub.findViewById(R.id.btn_maintain).performClick();
		MaintainActivity maintain = ScreenDriver.follow(hub, MaintainActivity.class);
		maintain.findViewById(R.id.btn_guide).performClick();
		MaintainGuideActvity activity = ScreenDriver.follow(maintain, MaintainGuideActvity.class);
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
		// Row 7 is the third caption, and captions cannot be clicked.
		assertTrue(!list.getAdapter().isEnabled(7));
	}

	@Test
	public void modelsOfTheStoreOpenTheTestDriveWhichIsCheckedConfirmedAndSent() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// The real name and mobile are set for the booking form. The mobile is too short to pass
		// the phone check.
		com.tordalia.app.MyApplication.getUserPrefs().realName = "Guest";
		com.tordalia.app.MyApplication.getUserPrefs().mobile = "1380000";
		// The car's returned value is dropped, because the call's work here is making 1001 the
		// current car.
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
		// Clicking a model starts the booking with the store as a parcelable and the model's
		// product id as extras.
		assertEquals("11", intent.getStringExtra("productId"));

		OrderCarDriveActivity order = Robolectric.buildActivity(OrderCarDriveActivity.class, intent).setup().get();
		assertEquals("广州天河大众4S店", text(order, R.id.txtstorename));
		// The form's checks run in order: phone format first, then the time, so each click fails
		// on the first rule that is not yet met.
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
		// Idling after the date's confirm lets the screen open the time dialog before the latest
		// dialog is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// %tF formats the picked day as year-month-day, and the screen appends the chosen time.
		assertEquals(String.format("%tF 09:30", day), text(order, R.id.ordertime_txt));

		order.findViewById(R.id.buttonorder).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_ok).performClick();
		await(() -> order.getString(R.string.appointsucc).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful booking the time field is cleared.
		assertEquals("", text(order, R.id.ordertime_txt));

		order.titleBar.getRightButton().performClick();
		// The dial intent is started from the application, not the activity, so it is read from
		// the application's shadow.
		Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:020-38880001", dial.getData().toString());
	}

	/** Picks a day and time in the date, then time dialogs the screen opened. */
	static void pickDateTime(Calendar day, int hour, int minute) {
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookingAtTheBoundStoreIsSentAndShowsFirstInTheHistory() {
		ServiceFor4SActivity hub = hubFromHome("cxtxdemo");
		hub.findViewById(R.id.btn_booking).performClick();
		OnlineBooking booking = ScreenDriver.follow(hub, OnlineBooking.class);
		assertEquals("广州天河大众4S店", text(booking, R.id.appoint4sname));
		booking.findViewById(R.id.appointdate_view).performClick();
		Calendar day = Calendar.getInstance();
		// Yesterday is picked first, so the booking is refused with the "must be after today"
		// text.
		day.add(Calendar.DATE, -1);
		pickDateTime(day, 10, 0);
		booking.findViewById(R.id.bookingbtn).performClick();
		assertEquals(booking.getString(R.string.abovetoday), ShadowToast.getTextOfLatestToast());

		// Adding 5 days to yesterday makes the booking four days ahead.
		day.add(Calendar.DATE, 5);
		booking.findViewById(R.id.appointdate_view).performClick();
		pickDateTime(day, 9, 30);
		((android.widget.RadioButton) booking.findViewById(R.id.appointtype_annualreview)).setChecked(true);
		((android.widget.RadioButton) booking.findViewById(R.id.appointtype_maintain)).setChecked(true);
		// The two booking types exclude each other: checking maintenance unchecks annual review.
		assertTrue(!((android.widget.RadioButton) booking.findViewById(R.id.appointtype_annualreview)).isChecked());
		booking.findViewById(R.id.bookingbtn).performClick();
		await(() -> booking.getString(R.string.bookingsucc).equals(ShadowToast.getTextOfLatestToast()));

		booking.findViewById(R.id.btn_history).performClick();
		Intent intent = shadowOf(booking).getNextStartedActivity();
		OnlineBookingHisListActivity history = Robolectric.buildActivity(OnlineBookingHisListActivity.class, intent).setup().get();
		ListView list = (ListView) history.findViewById(R.id.listview);
		// The history must hold the new booking in addition to what the seed already has, and the
		// new one shows first.
		await(() -> list.getAdapter().getCount() > 1);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("保养预约", ((TextView) row.findViewById(R.id.booktype)).getText().toString());
		assertEquals("广州天河大众4S店", ((TextView) row.findViewById(R.id.tv_authname)).getText().toString());
		assertEquals("预约中", ((TextView) row.findViewById(R.id.orderText)).getText().toString());
		android.view.View shown = list.getChildAt(0);
		// the first row's year stands above its date, not over it
		assertTrue(shown.findViewById(R.id.year).getBottom() <= shown.findViewById(R.id.mark).getTop());
	}

	@Test
	public void carWithoutAStoreBooksAtTheStorePickedFromTheList() {
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		// The car's store name is empty, so the form opens asking for a store and refuses to book
		// until one is picked.
		FoursTestSupport.car("1003", "粤B30217", "102", "", "1", "11");
		OnlineBooking booking = Robolectric.buildActivity(OnlineBooking.class).setup().get();
		assertEquals(booking.getString(R.string.select4s2), text(booking, R.id.appoint4sname));
		booking.findViewById(R.id.bookingbtn).performClick();
		assertEquals(booking.getString(R.string.select4s2), ShadowToast.getTextOfLatestToast());

		booking.findViewById(R.id.appoint4sname_view).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		ListView stores = VehicleHistoryAndFileTest.listIn(dialog.getWindow().getDecorView());
		await(() -> stores.getCount() == 4);
		// The store picker lists 4 stores, and clicking row 3 fills its name into the form.
		stores.performItemClick(stores.getAdapter().getView(3, null, stores), 3, 3);
		assertEquals("深圳福田大众4S店", text(booking, R.id.appoint4sname));
		booking.findViewById(R.id.bookingbtn).performClick();
		await(() -> booking.getString(R.string.bookingsucc).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bookingOpenedWithoutACarOffersNoCarSwitch() {
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		com.tordalia.app.MyApplication.getUserPrefs().cars = new java.util.ArrayList<com.tordalia.app.bean.CarInfo>();
		com.tordalia.app.MyApplication.getUserPrefs().cars.add(FoursTestSupport.car("1003", "粤B30217", "102", "", "1", "11"));
		// With no current car the screen refuses to book and never sets up its form.
		com.tordalia.app.MyApplication.setCurrentCar(null);
		MapHelper.clearCars();
		OnlineBooking booking = Robolectric.buildActivity(OnlineBooking.class).setup().get();
		assertEquals(booking.getString(R.string.nosupportorder), ShadowToast.getTextOfLatestToast());
		// its form is not set up, so a car switch here has nothing to fill
		assertEquals(android.view.View.GONE, MapHelper.getEntryView().getVisibility());
	}

	@Test
	public void storeIntroductionShowsTheCardAndStaffByDepartmentToCallOrMap() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// The location service is initialised only when no instance exists yet, because it
		// persists across tests in the same process.
		if (com.tordalia.app.city.LocationService.getInstance() == null)
			com.tordalia.app.city.LocationService.init(RuntimeEnvironment.getApplication());
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		Introduce4sListActivity activity = Robolectric.buildActivity(Introduce4sListActivity.class).setup().get();
		ListView staff = VehicleHistoryAndFileTest.listIn(activity.findViewById(R.id.intro4s_otherlist));
		await(() -> staff.getCount() == 3 && activity.findViewById(R.id.intro4s).getVisibility() == android.view.View.VISIBLE);
		assertEquals("广州天河大众4S店", text(activity, R.id.intro4s_name));
		assertEquals("陈经理", text(activity, R.id.intro4s_contact));
		assertEquals("020-38880001", text(activity, R.id.intro4s_salephone));
		android.view.ViewGroup first = (android.view.ViewGroup) staff.getAdapter().getView(0, null, staff);
		assertEquals("销售部", ((TextView) first.findViewById(R.id.headtext)).getText().toString());
		// Row 1 belongs to the same department as row 0, so it has no header and only one child.
		// Row 2 starts a new department and shows its header again.
		assertEquals(1, ((android.view.ViewGroup) staff.getAdapter().getView(1, null, staff)).getChildCount());
		android.view.ViewGroup third = (android.view.ViewGroup) staff.getAdapter().getView(2, null, staff);
		assertEquals("售后服务部", ((TextView) third.findViewById(R.id.headtext)).getText().toString());

		third.findViewById(R.id.staff_phone).performClick();
		Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:13800009003", dial.getData().toString());
		activity.titleBar.getRightButton().performClick();
		// The title's right button opens the store on a map, where marker "0" sits at the store's
		// latitude.
		SosListMapActivity map = ConditionTest.follow(activity, SosListMapActivity.class);
		assertEquals(23.1372, PublicCarsTest.marker(map.getMap(), "0").getPosition().latitude, 1e-6);
	}

	@Test
	public void theFourSShellShowsItsFirstEntryAndOpensComplaintsAsTheStoreForm() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		if (com.tordalia.app.city.LocationService.getInstance() == null)
			com.tordalia.app.city.LocationService.init(RuntimeEnvironment.getApplication());
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		com.tordalia.app.ui.activity.fours.FourStoreActivityGroup group = Robolectric.buildActivity(com.tordalia.app.ui.activity.fours.FourStoreActivityGroup.class).setup().get();
		// The shell hosts its screens through a LocalActivityManager, and the introduction is
		// shown first.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Introduce4sListActivity);
		ListView menu = (ListView) group.findViewById(R.id.menulistview);
		assertEquals(7, menu.getAdapter().getCount());
		shadowOf(menu).performItemClick(6);
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Activity shown = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(shown instanceof ComplaintActivity);
		// Menu item 6 opens complaints in store mode, which is passed as extra "0".
		assertEquals("0", shown.getIntent().getStringExtra(ComplaintActivity.extraKey));
	}
}
