/*
 * These tests cover the condition check screen against the shared backend: its score, stars and
 * fault counts per system, the detail lists each count opens, sharing, the history button, a
 * re-run and the score handed back on leaving. The second test opens a car with no readings and no
 * stored exam, by taking that car's rows out of the backend's tables and putting them back
 * afterwards. reRun walks from the home screen to a check and runs it again.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.ConditionTest.await;
import static com.tordalia.app.ui.activity.ConditionTest.follow;
import static com.tordalia.app.ui.activity.ConditionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: the condition check with its details, share and re-run; fault history. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

	/**
	 * Signs in the demo user with car 1001, reusing ConditionTest's helper.
	 */
	@Before
	public void startServer() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		ConditionTest.signIn("cxtxdemo", "000000", "1001");
	}

	/**
	 * A star counts as lit when Robolectric records that its background was created from the
	 * highlighted star drawable.
	 */
	static boolean lit(View star) {
		return shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.cxz_condition_index_star_hl;
	}

	@Test
	public void checkShowsScoreStarsAndFaultsPerSystemThenDetailsShareAndHistory() throws Exception {
		// examSeconds set to "1" shortens the check's wait before its result appears.
		MyApplication.getConfig().examSeconds = "1";
		// The screen opens with a score of 72, but the check it runs replaces that with 70.
		Intent start = new Intent().putExtra("scoreValue", "72");
		DetectionActivity check = Robolectric.buildActivity(DetectionActivity.class, start).setup().get();
		// two open faults and a coolant at 108℃ (差, -10 each)
		await(() -> check.findViewById(R.id.vehicleexam).getVisibility() == View.VISIBLE && lit(check.starViews[2]) && "70".equals(text(check, R.id.scroe)));
		assertFalse(lit(check.starViews[3]));
		// the stars stand apart
		assertTrue(check.starViews[1].getLeft() > check.starViews[0].getRight());
		assertEquals("1", text(check, R.id.power_count));
		assertEquals("1", text(check, R.id.chasis_count));
		// The body system has no faults here, and its count is hidden rather than shown as 0.
		assertEquals(View.GONE, check.findViewById(R.id.body_count).getVisibility());
		assertEquals("3", text(check, R.id.others_count));

		((View) check.findViewById(R.id.power_count).getParent()).performClick();
		VehicleExamDetailActivity power = follow(check, VehicleExamDetailActivity.class);
		ListView faults = power.findViewById(R.id.listview);
		View fault = faults.getAdapter().getView(0, null, faults);
		assertEquals("P0301", text(fault, R.id.title));
		assertEquals("一缸失火", text(fault, R.id.desc));
		assertTrue(text(fault, R.id.detail).startsWith("背景知识：气缸失火"));

		((View) check.findViewById(R.id.others_count).getParent()).performClick();
		VehicleExamDetailActivity others = follow(check, VehicleExamDetailActivity.class);
		ListView items = others.findViewById(R.id.listview);
		View coolant = items.getAdapter().getView(0, null, items);
		assertEquals("冷却液最高温度 108℃", text(coolant, R.id.desc));
		assertEquals(0xffff4e00, ((ColorDrawable) coolant.findViewById(R.id.overdue).getBackground()).getColor());
		// The coolant row is passed back as convertView. The battery row must not show the overdue
		// marker, whether the adapter reuses that view or builds a new one.
		View battery = items.getAdapter().getView(1, coolant, items);
		assertEquals(0xff06bf66, ((ColorDrawable) battery.findViewById(R.id.normal_three).getBackground()).getColor());
		assertNull(battery.findViewById(R.id.overdue));

		check.findViewById(R.id.share_btn).performClick();
		// Sharing starts a chooser, and the actual share intent is carried in the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(check).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("我的车况指数怎么只有70"));

		check.titleBar.getRightButton().performClick();
		assertEquals(FaultHistoryListActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

		// Re-running hides the result and resets the score to "--" at once, then shows the result
		// again when the new check ends.
		check.findViewById(R.id.redetection).performClick();
		assertEquals(View.GONE, check.findViewById(R.id.vehicleexam).getVisibility());
		assertEquals("--", text(check, R.id.scroe));
		await(() -> check.findViewById(R.id.vehicleexam).getVisibility() == View.VISIBLE);
		assertEquals("70", text(check, R.id.scroe));

		check.onBackPressed();
		// Leaving the screen with back sets a result intent that carries the score under
		// "examScore".
		assertEquals("70", shadowOf(check).getResultIntent().getStringExtra("examScore"));
	}

	@Test
	public void reRunOfACarWithoutAResultStartsANewCheck() throws Exception {
		MyApplication.getConfig().examSeconds = "1";
		// ensureStarted returns the running backend, so the table edits below reach the store the
		// screens read.
		server.BackendServer backend = server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		SettingsScreensTest.signIn(backend, "zhangwei");
		// 1003 as a car that has reported nothing yet: no readings, no exam kept
		java.util.List<com.google.gson.JsonElement> taken = new java.util.ArrayList<com.google.gson.JsonElement>();
		// Every row for car 1003 is removed from both tables through the iterator, which allows
		// removal while walking the table.
		for (String table : new String[] { "carReadings", "vehicleExams" })
			for (java.util.Iterator<com.google.gson.JsonElement> rows = backend.store.table(table).iterator(); rows.hasNext();) {
				com.google.gson.JsonElement row = rows.next();
				if ("1003".equals(row.getAsJsonObject().get("objId").getAsString())) {
					taken.add(row);
					rows.remove();
				}
			}
		try {
			reRun(backend);
		} finally {
			// The finally block puts the rows back even when reRun fails, so other tests still
			// find car 1003's data. Only rows of carReadings have an "rpm" field, and that field
			// decides which table each row returns to.
			for (com.google.gson.JsonElement row : taken)
				backend.store.table(row.getAsJsonObject().has("rpm") ? "carReadings" : "vehicleExams").add(row);
		}
	}

	static void reRun(server.BackendServer backend) throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The home screen loads the user's cars, and the test goes on only once it has settled on
		// car 1003.
		await(() -> home.carInfo != null && "1003".equals(home.carInfo.objId));
		home.findViewById(R.id.main_home_checking_car).performClick();
		DetectionActivity check = follow(home, DetectionActivity.class);
		// With no stored exam the result view still shows, and examScore is "--".
		await(() -> check.findViewById(R.id.vehicleexam).getVisibility() == View.VISIBLE && "--".equals(check.examScore));
		check.findViewById(R.id.redetection).performClick();
		assertEquals(View.GONE, check.findViewById(R.id.vehicleexam).getVisibility());
		await(() -> check.findViewById(R.id.vehicleexam).getVisibility() == View.VISIBLE);
	}
}
