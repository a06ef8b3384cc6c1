package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.oxygen.widget.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: registration, forgotten password, switching and removing stored accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private server.BackendServer backend;

	@Before
	public void setUp() {
		backend = ScreenDriver.startBackend();
	}

	@After
	public void tearDown() {
		System.clearProperty("location.city");
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.action_title)).getText().toString();
	}

	/** A registration form filled for a fresh name and mobile; the located city (as the seed names it) is 深圳. */
	private RegisterActivity fillRegistration(String name, String mobile) {
		System.setProperty("location.city", "深圳");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		await(() -> register.getCityId() != null);
		type(register, R.id.et_reg_name, name);
		type(register, R.id.et_reg_password, "pw2025");
		type(register, R.id.et_reg_confirm, "pw2025");
		type(register, R.id.et_reg_phone, mobile);
		return register;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void forgottenPasswordShowsTheServersMessageOrItsNote() {
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		type(find, R.id.et_loginName, "zhangwei");
		find.findViewById(R.id.btn_sendPsw).performClick();
		assertEquals(find.getString(R.string.writeUsePhone), ShadowToast.getTextOfLatestToast());

		type(find, R.id.et_phoneNum, "13900000000");
		find.findViewById(R.id.btn_sendPsw).performClick();
		await(() -> !find.getString(R.string.writeUsePhone).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("mobile"));

		type(find, R.id.et_phoneNum, "13911112222");
		find.findViewById(R.id.btn_sendPsw).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().contains("139****2222"));
	}

	@Test
	public void registrationWalksThreeFixedPagesAndTheNewUserExists() {
		String unique = String.valueOf(System.nanoTime() % 100000000);
		JsonObject car = new JsonObject();
		car.addProperty("buyerMobile", "137" + unique);
		car.addProperty("vin", "LTEST" + unique);
		backend.store.insert("cars", "objId", car);
		RegisterActivity register = fillRegistration("u" + unique, "137" + unique);
		CustomViewPager pager = (CustomViewPager) register.findViewById(R.id.pager);
		assertEquals("4403", register.getCityId());
		assertEquals("深圳", ((TextView) register.findViewById(R.id.tv_reg_city)).getText().toString());
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertEquals(register.getString(R.string.register_title), title(register));

		register.findViewById(R.id.btn_reg_next).performClick();
		await(() -> pager.getCurrentItem() == 1);
		assertEquals(register.getString(R.string.addvehicle_title), title(register));
		assertTrue(((TextView) register.findViewById(R.id.tv_reg_vin)).getText().toString().contains("LTEST" + unique));
		assertEquals("u" + unique, backend.store.find("users", "mobile", "137" + unique).get("userName").getAsString());

		register.findViewById(R.id.btn_reg_vehicle_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(register.getString(R.string.bindvehicle_title), title(register));
		register.findViewById(R.id.btn_reg_done).performClick();
		assertTrue(register.isFinishing());
		assertEquals("u" + unique, shadowOf(register).getResultIntent().getStringExtra("loginName"));
	}

	@Test
	public void registrationRefusesAPasswordMismatchAndATakenName() {
		RegisterActivity register = fillRegistration("zhangwei", "13800001111");
		type(register, R.id.et_reg_confirm, "other");
		register.findViewById(R.id.btn_reg_next).performClick();
		assertEquals(register.getString(R.string.reg_password_mismatch), ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_reg_confirm, "pw2025");
		register.findViewById(R.id.btn_reg_next).performClick();
		await(() -> ShadowToast.getTextOfLatestToast().contains("zhangwei"));
		assertEquals(0, ((CustomViewPager) register.findViewById(R.id.pager)).getCurrentItem());
	}
}
