/*
 * Drives the partner-shop screens with Robolectric: the home list reached from the service hub, a
 * category's list, paging and refresh in the list fragment, and a shop's detail page. A @Before
 * hook starts the shared backend through ScreenDriver and writes the signed-in user into the prefs
 * without setting a current car. Each list screen shows its shops in a UnionShopListFragment,
 * which the list helper finds in the container. The tests poll that fragment's adapter with await
 * until the server's pages arrive, and check the intents each tap records.
 */
package com.tordalia.app.ui.activity.shop;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.ui.activity.ServiceForFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 24: partner shops home, a category's list, a shop's activity detail. */
@RunWith(RobolectricTestRunner.class)
public class UnionShopTest {

	@Before
	public void signIn() {
		ScreenDriver.startBackend();
		MyApplication.getUserPrefs().username = "cxtxdemo";
		MyApplication.getUserPrefs().password = "000000";
		MyApplication.getUserPrefs().userId = "1";
	}

	/**
	 * The list fragment sits in the container with id contanier, both on the home screen and on a
	 * category screen.
	 */
	private static UnionShopListFragment list(FragmentActivity activity) {
		return (UnionShopListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contanier);
	}

	/**
	 * Shop names in adapter order, which lets a test compare the whole order as one string.
	 */
	private static List<String> names(UnionShopListFragment fragment) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fragment.adapter.getCount(); i++)
			names.add(fragment.adapter.getMerchant(i).merchantName);
		return names;
	}

	@Test
	public void homeListsTheRecommendedShopsAndOpensACategory() {
		ServiceForFriendActivity hub = Robolectric.buildActivity(ServiceForFriendActivity.class).setup().get();
		hub.findViewById(R.id.btn_shop).performClick();
		UnionShopActivity activity = ScreenDriver.follow(hub, UnionShopActivity.class);
		assertEquals("联盟商户", activity.getTitle().toString());
		await(() -> list(activity).adapter.getCount() > 0);
		assertEquals("[珠江海鲜酒家, 白云山温泉会所, 车之家洗车美容]", names(list(activity)).toString());

		ScreenDriver.findText(activity.getWindow().getDecorView(), "爱休闲").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnionShopTypeActivity.class.getName(), next.getComponent().getClassName());
		// Tapping the leisure category sends its type as the int extra 1.
		assertEquals(1, next.getIntExtra("type", -1));
	}

	@Test
	public void categoryListsItsShopsAndATapOpensTheShop() {
		UnionShopTypeActivity activity = Robolectric.buildActivity(UnionShopTypeActivity.class, new Intent().putExtra("type", 1)).setup().get();
		assertEquals("爱休闲", activity.getTitle().toString());
		UnionShopListFragment fragment = list(activity);
		await(() -> fragment.adapter.getCount() > 0);
		assertEquals("[白云山温泉会所, 星光影城]", names(fragment).toString());

		// Pulling down asks for the first page again; its reply replaces the rows instead of adding them.
		fragment.listContainer.onPullDownToRefresh(null);
		// One row is removed locally before the reply arrives. Getting back to 2 rows, not 3,
		// shows that the reply replaced the rows rather than adding to them.
		fragment.adapter.getMerchants().remove(1);
		await(() -> fragment.adapter.getCount() == 2);
		assertEquals("[白云山温泉会所, 星光影城]", names(fragment).toString());

		ListView listView = fragment.listContainer.getListView();
		// Positions in the list view include its headers, so first + 1 is the second shop, whose
		// recUid is M4.
		int first = listView.getHeaderViewsCount();
		listView.performItemClick(null, first + 1, first + 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UnionShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("M4", next.getStringExtra("recUid"));
	}

	@Test
	public void pullingUpAddsTheNextPage() {
		server.BackendServer backend = ScreenDriver.startBackend();
		try {
			// Ten more shops of type 2 make 12 in all, so with 10 per page the first load shows
			// 10. Pulling up adds the other 2, and "paging10" ends up last at index 11.
			for (int i = 1; i <= 10; i++) {
				com.google.gson.JsonObject shop = new com.google.gson.JsonObject();
				shop.addProperty("merchantType", "2");
				shop.addProperty("merchantName", "paging" + i);
				backend.store.insert("merchants", "recUid", shop);
			}
			UnionShopTypeActivity activity = Robolectric.buildActivity(UnionShopTypeActivity.class, new Intent().putExtra("type", 2)).setup().get();
			UnionShopListFragment fragment = list(activity);
			await(() -> fragment.adapter.getCount() == 10);
			fragment.listContainer.onPullUpToRefresh(null);
			await(() -> fragment.adapter.getCount() == 12);
			assertEquals("paging10", fragment.adapter.getMerchant(11).merchantName);
		} finally {
			// The added shops are deleted by name so that the other tests see only the seed shops.
			for (int i = 1; i <= 10; i++)
				backend.store.delete("merchants", "merchantName", "paging" + i);
		}
	}

	@Test
	public void aRefusedListShowsTheServersNote() {
		UnionShopTypeActivity activity = Robolectric.buildActivity(UnionShopTypeActivity.class, new Intent().putExtra("type", 7)).setup().get();
		// Type 7 is refused by the server. The fragment shows the server's note and adds no rows.
		await(() -> ScreenDriver.findText(list(activity).getView(), "bad merchantType: 7") != null);
		assertEquals(0, list(activity).adapter.getCount());
	}

	@Test
	public void detailShowsPagesContentAndLinksAddressAndPhone() {
		UnionShopDetailActivity activity = Robolectric.buildActivity(UnionShopDetailActivity.class, new Intent().putExtra("recUid", "M1")).setup().get();
		await(() -> activity.imageAdapter.getCount() > 0);
		assertEquals("珠江海鲜酒家", activity.nameText.getText().toString());
		// its own back button is its only bar: none is added above it
		assertEquals(null, activity.findViewById(R.id.actionbar));
		// The page counter shows the current page over the total and follows the ViewPager when it
		// moves to page 2.
		assertEquals("1/3", activity.pageCountText.getText().toString());
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		assertEquals("2/3", activity.pageCountText.getText().toString());
		assertEquals("2026-12-01  ~  2027-01-31", activity.timeText.getText().toString());
		assertEquals("凭会员卡消费享9折，节假日通用。", activity.noteText.getText().toString());
		// Heading, the text, and the one picture with a size (the 0-wide one is left out).
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.layout_content);
		// Three children are expected: the heading, the text and the one picture that has a size.
		assertEquals(3, content.getChildCount());
		assertEquals("会员到店消费满300元赠送招牌甜品一份。", ((TextView) content.getChildAt(1)).getText().toString());

		activity.addressText.performClick();
		// Tapping the address starts a navigation intent for a map app package, carrying the
		// shop's latitude and longitude.
		Intent navi = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		assertTrue(navi.getDataString().contains("latlng:23.12,113.326"));
		activity.phoneText.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// Tapping the phone uses ACTION_DIAL, which only fills in the dialer with a tel: URI and
		// does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-38001111", dial.getDataString());
	}
}
