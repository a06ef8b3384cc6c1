/*
 * Checks the used-car and rental-car screens against the seeded backend for the cxtxdemo account,
 * which has a car bound to a Guangzhou dealer. Lists are opened from the 4S service hub and
 * followed with ScreenDriver. They are then driven by filter clicks, scroll paging and the city
 * dialog, and every reply is awaited by polling the activity's fields or visible texts. Detail
 * screens are built directly from a recUid extra and checked for their fields, photo pager, tabs
 * and phone dial.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.ui.view.FilterInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Issue 23: used cars (list with filters and city, detail with tabs) and rental cars (list, detail). */
@RunWith(RobolectricTestRunner.class)
public class UsedRentCarsTest {

	@Before
	public void signIn() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		// The list screens read the city from these user prefs, so their titles start as 广州.
		MyApplication.getUserPrefs().cityId = "4401";
		MyApplication.getUserPrefs().cityName = "广州";
		MyApplication.getUserPrefs().operatorDeptId = "101";
	}

	private static <T extends Activity> T fromHub(int button, Class<T> screen) {
		// A fresh hub is built on each call; clicking the button starts the screen, which follow
		// then builds.
		ServiceFor4SActivity hub = Robolectric.buildActivity(ServiceFor4SActivity.class).setup().get();
		hub.findViewById(button).performClick();
		return ScreenDriver.follow(hub, screen);
	}

	/** Picks the city in the open city dialog once its list has arrived. */
	private static void pickCity(String name) {
		// findList walks the dialog's view tree depth-first and returns the first ListView, or
		// null if there is none.
		ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		await(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are matched by suffix, and the first match is clicked; a missing city fails
			// the test.
			if (list.getAdapter().getItem(i).toString().endsWith(name)) {
				// Position and id are both passed as i.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no city " + name);
	}

	private static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static List<String> texts(Activity activity) {
		return ScreenDriver.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void usedCarsListByCityFilteredPagedAndOpenedByTap() {
		SecondHandCarActivity activity = fromHub(R.id.btn_secondcar, SecondHandCarActivity.class);
		await(() -> !activity.vehicleList.isEmpty());
		assertEquals("广州", activity.titleView.getText().toString());
		// 11 cars of the dealer group in Guangzhou, 10 a page, newest first, two a row.
		assertEquals(10, activity.vehicleList.size());
		assertEquals("大众帕萨特 2.0T 豪华版", activity.vehicleList.get(0).productName);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// One adapter row is the footer, so ten cars at two per row leave five rows.
		assertEquals(5, list.getAdapter().getCount() - 1);
		// Reporting the last of six rows as visible reaches the end of the list, which requests
		// the next page with the eleventh car.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, 6, 6);
		await(() -> activity.vehicleList.size() == 11);

		// Brand 奥迪 then price 10-20万.
		((FilterInputView) ((ViewGroup) activity.findViewById(R.id.rg_brand)).getChildAt(2)).performClick();
		await(() -> activity.vehicleList.size() == 3);
		((FilterInputView) ((ViewGroup) activity.findViewById(R.id.rg_price)).getChildAt(3)).performClick();
		await(() -> activity.vehicleList.size() == 1);
		assertEquals("奥迪A6L 2.5L 舒适型", activity.vehicleList.get(0).productName);

		// Another city: no such 奥迪 there.
		activity.rightButton.performClick();
		pickCity("深圳");
		await(() -> texts(activity).contains("没有信息"));
		assertEquals("深圳", activity.titleView.getText().toString());

		((FilterInputView) ((ViewGroup) activity.findViewById(R.id.rg_brand)).getChildAt(0)).performClick();
		await(() -> activity.vehicleList.size() == 1);
		// The row is built from the adapter outside the list, and its layout1 click starts the
		// detail screen with that car's recUid.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(ScreenDriver.texts(row).contains("11.8 万"));
		row.findViewById(R.id.layout1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondHandCarDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("U12", next.getStringExtra("recUid"));
	}

	@Test
	public void usedCarDetailShowsPhotosAndThreeTabs() {
		Intent intent = new Intent().putExtra("recUid", "U1");
		SecondHandCarDetailActivity activity = Robolectric.buildActivity(SecondHandCarDetailActivity.class, intent).setup().get();
		// The wait is for the car record; the looper idle then lets the screen fill its views.
		await(() -> activity.getCarBean() != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("大众朗逸 1.6L 手动舒适版", ((TextView) activity.findViewById(R.id.productname)).getText().toString());
		assertEquals("1.6L", ((TextView) activity.findViewById(R.id.displacement)).getText().toString());
		assertEquals("白色", ((TextView) activity.findViewById(R.id.color)).getText().toString());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.secondcarpager)).getAdapter().getCount());

		List<String> shown = texts(activity);
		assertTrue(shown.contains("基本信息") && shown.contains("车辆描述") && shown.contains("商家信息"));
		// The basic-info tab shows price, age, mileage and date as a single newline-joined text.
		assertTrue(shown.contains("价格：6.8 万\n车龄：3年\n行驶里程：4.2万公里\n发布时间：2026-11-20"));
		ViewPager tabs = (ViewPager) activity.findViewById(R.id.pager);
		// Tab 2 holds the dealer's name, address and phone.
		tabs.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(activity).contains("商家：广州天河大众4S店\n地址：广州市天河区天河路100号\n电话：020-38880001"));
	}

	@Test
	public void rentalCarsByStoreGroupAndCityOpenTheirDetail() {
		RentCarActivity activity = fromHub(R.id.btn_rent, RentCarActivity.class);
		// Two rentals belong to the store group in Guangzhou.
		await(() -> activity.adapter.getCount() == 2);
		assertEquals("广州", activity.cityText.getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.listview);
		List<String> row = ScreenDriver.texts(list.getAdapter().getView(0, null, list));
		assertEquals("[大众朗逸, 租金：198元/天, 白色, 1.6, 广州市天河区天河路100号]", row.toString());

		assertTrue(activity.rightButton.isShown());
		activity.rightButton.performClick();
		pickCity("深圳");
		// Checking both the count and the series name ensures the Shenzhen reply replaced the
		// Guangzhou list.
		await(() -> activity.adapter.getCount() == 1 && "大众途观".equals(activity.adapter.getRentItem(0).seriesName));
		assertEquals("深圳", activity.cityText.getText().toString());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RentCarDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("大众途观", next.getStringExtra("title"));
		assertEquals("R3", next.getStringExtra("recUid"));
	}

	@Test
	public void rentalListShowsTheRefusalAndItsFooterReloads() {
		// P999 matches no car shop, so the server's refusal text appears in the list footer.
		RentCarActivity activity = Robolectric.buildActivity(RentCarActivity.class, new Intent().putExtra("poiId", "P999")).setup().get();
		await(() -> texts(activity).contains("no carShops with storeId P999"));
		// With storeId set to 101 before the footer click, the reload succeeds with two cars.
		activity.storeId = "101";
		ListView list = (ListView) activity.findViewById(R.id.listview);
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		ScreenDriver.findText(footer, "no carShops with storeId P999").performClick();
		await(() -> activity.adapter.getCount() == 2);
	}

	@Test
	public void rentalDetailFillsTheTableAndDialsTheStore() {
		Intent intent = new Intent().putExtra("recUid", "R1").putExtra("title", "大众朗逸");
		RentCarDetailActivity activity = Robolectric.buildActivity(RentCarDetailActivity.class, intent).setup().get();
		await(() -> activity.mobilePhone != null);
		assertEquals("大众朗逸", ((TextView) activity.findViewById(R.id.txt_vehicletype)).getText().toString());
		assertEquals(2, activity.imageAdapter.getCount());
		ListView table = (ListView) activity.findViewById(R.id.listview);
		// Values expected in the right-hand cell of each table row, in row order.
		String[] expected = { "198元/天", "4500元/月", "白色", "1.6L", "自动(AT)", "广州", "广州天河大众4S店", "3000元", "30元/小时", "1.2元/公里", "前轮驱动", "自动挡，适合城市代步。" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((TextView) table.getAdapter().getView(i, null, table).findViewById(R.id.cell_right_text)).getText().toString());

		// The title bar's right button dials the store's phone number.
		activity.titleBar.getRightButton().performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-38880001", dial.getDataString());

		// A missing record yields a toast that contains its id. The right button then toasts
		// "暂无号码" instead of starting a dial.
		RentCarDetailActivity missing = Robolectric.buildActivity(RentCarDetailActivity.class, new Intent().putExtra("recUid", "R99")).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("R99"));
		missing.titleBar.getRightButton().performClick();
		assertEquals("暂无号码", ShadowToast.getTextOfLatestToast());
	}
}
