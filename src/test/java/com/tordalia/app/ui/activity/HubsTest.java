/*
 * Checks the 4S hub and the car-friend hub by clicking each button and comparing the started
 * activity's class with the one expected. Before each test a demo account and a car bound to a 4S
 * store are put in place, so screens that read the signed-in user or the current car have them.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.activity.shop.UnionShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 4S hub and the car-friend hub: each button opens the screen its handler names. */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {

	@Before
	public void signIn() {
		// Signs in the guest account that the hubs run under.
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// The current car, with its plate and its 4S store, which the 4S buttons act for.
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
	}

	/**
	 * One hub instance is built and its buttons are clicked in table order. getNextStartedActivity
	 * removes each intent, so each assertion sees only its own click. A button that starts nothing
	 * yields null, and the test fails on getComponent.
	 */
	private static void assertOpens(Class<? extends Activity> hubClass, Object[][] buttons) {
		Activity hub = Robolectric.buildActivity(hubClass).setup().get();
		for (Object[] button : buttons) {
			hub.findViewById((Integer) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void fourStoreHubOpensEachService() {
		assertOpens(ServiceFor4SActivity.class, new Object[][] { { R.id.btn_secondcar, SecondHandCarActivity.class },
				{ R.id.btn_maintain, MaintainActivity.class }, { R.id.btn_models, VehicleTypeListActivity.class },
				{ R.id.btn_news, BrandsNewsAcitvity.class }, { R.id.btn_intro, Introduce4sListActivity.class },
				{ R.id.btn_booking, OnlineBooking.class }, { R.id.btn_complaint, ComplaintActivity.class },
				{ R.id.btn_marketing, MarketingActivity.class }, { R.id.btn_rent, RentCarActivity.class } });
	}

	@Test
	public void carFriendHubOpensEachService() {
		assertOpens(ServiceForFriendActivity.class, new Object[][] { { R.id.btn_driver, CardriverActivity.class },
				{ R.id.btn_shop, UnionShopActivity.class }, { R.id.btn_pecc, PeccQueryActivity.class },
				{ R.id.btn_renewal, RenewalCalculationActivity.class } });
	}
}
