package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ScreenDriver;
import com.tordalia.oxygen.widget.ConfirmDialog;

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

	@Before
	public void setUp() {
		ScreenDriver.startBackend();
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
}
