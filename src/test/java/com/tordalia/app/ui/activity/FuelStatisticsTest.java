/*
 * These tests cover the monthly fuel statistics screen: its figures, ranking bars, the five chart
 * pages, moving between months, picking a month, and sharing. The expected figures are not fixed:
 * post sends the same request the screen sends straight to the backend over HTTP, and
 * assertFigures compares the screen against that reply. Other tests feed uiSuccess or uiFailure
 * directly to check how a single reply, chosen by its threadName, changes the screen, and one test
 * checks the backend's validation of the month format.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ui.activity.ConditionTest.await;
import static com.tordalia.app.ui.activity.ConditionTest.signIn;
import static com.tordalia.app.ui.activity.ConditionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.google.gson.Gson;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: the month's fuel figures, ranking and charts; changing month; sharing. */
@RunWith(RobolectricTestRunner.class)
public class FuelStatisticsTest {

	@Before
	public void startServer() {
		server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		signIn("cxtxdemo", "000000", "1001");
	}

	/** What the backend answers for json, asked directly. */
	static JSONObject post(String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(MyApplication.serverUrl).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * Formats the current month shifted by offset as yyyy-MM, for example -1 for the previous
	 * month, in the same form the screen shows and the backend expects.
	 */
	static String month(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
	}

	static StatisticsChartActivity open() throws Exception {
		StatisticsChartActivity stats = Robolectric.buildActivity(StatisticsChartActivity.class).setup().get();
		// The screen loads several replies separately, and it counts as ready only once the chart
		// data, the harsh-driving summary and the fuel price have all arrived.
		await(() -> stats.getStatisticsChart() != null && stats.getFourEmerSummary() != null && !text(stats, R.id.fuelPrice).equals("--"));
		return stats;
	}

	/**
	 * Follows first children down to the first TextView. Each view on the way must be a ViewGroup
	 * until a TextView is reached.
	 */
	static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		return firstText(((ViewGroup) view).getChildAt(0));
	}

	/** The month's figures on screen are those the backend computes from the trips of that month. */
	static void assertFigures(StatisticsChartActivity stats, String month) throws Exception {
		JSONObject expected = post(PackagePostData.getVehicleFuelAna("1001", month)).getJSONObject("detail");
		assertEquals(month, text(stats, R.id.date));
		// These two figures are the same for every month, so they are checked as constants.
		assertEquals("6.3", text(stats, R.id.gfyh));
		assertEquals("8.3", text(stats, R.id.tlcpjyh));
		String average = expected.getString("monthFuelConsumption");
		// Float.parseFloat drops trailing zeros, so a reply of "7.50" is expected to show as
		// "7.5". An empty value shows "--".
		assertEquals(average.isEmpty() ? "--" : Float.parseFloat(average) + "", text(stats, R.id.bcpjyh));
		assertEquals(expected.getString("monthMile") + " KM", text(stats, R.id.monthMile));
		assertEquals(expected.getString("monthFuel") + " 升", text(stats, R.id.monthFuel));
		assertEquals(expected.getString("monthFuelCost") + " 元", text(stats, R.id.monthFuelFee));
		assertEquals(expected.getString("monthSpeed").isEmpty() ? "--" : expected.getString("monthSpeed") + " KM/H", text(stats, R.id.avgSpeed));
		// The rate is a fraction cut down to a whole percent: for example, 0.456 × 100 = 45.6
		// becomes 45.
		int beaten = (int) (Float.parseFloat(expected.getString("defeatSameStyleRate")) * 100);
		assertEquals("击败全国同车型" + beaten + "%的车辆:", text(stats, R.id.tv_defeatSameStyleRate));
	}

	@Test
	public void monthShowsFiguresRankingAndCharts() throws Exception {
		StatisticsChartActivity stats = open();
		assertFigures(stats, month(0));
		assertEquals(View.VISIBLE, stats.findViewById(R.id.ll_ranking).getVisibility());
		assertEquals(5, stats.viewPager.getAdapter().getCount());
		assertTrue(firstText(stats.fragments.get(0).getView()).startsWith("本月平均油耗："));

		// The last chart's total is the sum of the four harsh-driving counts over every day the
		// backend lists.
		JSONArray days = post(PackagePostData.getMonthVehicleFourEmerSummary("1001", month(0))).getJSONObject("detail").getJSONArray("dataList");
		int total = 0;
		for (int i = 0; i < days.length(); i++) {
			for (String kind : new String[] { "hAccelerateTimes", "hDecelerateTimes", "hBrakeTimes", "hSwerveTimes" }) {
				total += days.getJSONObject(i).getInt(kind);
			}
		}
		stats.viewPager.setCurrentItem(4);
		// Idling lets the pager create page 4's fragment before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本月四急总次数：" + total + " 次", firstText(stats.fragments.get(4).getView()));
	}

	@Test
	public void previousAndNextMonthReloadButNeverPastThisMonth() throws Exception {
		StatisticsChartActivity stats = open();
		stats.findViewById(R.id.preMonth).performClick();
		String previous = month(-1);
		JSONObject expected = post(PackagePostData.getVehicleFuelAna("1001", previous)).getJSONObject("detail");
		// The screen is awaited until the previous month's mileage appears, which shows that the
		// reload has finished.
		await(() -> text(stats, R.id.monthMile).equals(expected.optString("monthMile") + " KM"));
		assertFigures(stats, previous);

		stats.findViewById(R.id.nextMonth).performClick();
		assertEquals(month(0), text(stats, R.id.date));
		// The reload ends in this test: its progress dialog, closed by a reply after the looper's reset, would throw in the next.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		stats.findViewById(R.id.nextMonth).performClick();
		// The next month is past this month, so it is refused with a toast and the shown month
		// stays the same.
		assertEquals("您选择的查询时间已超出当前月份范围！", ShadowToast.getTextOfLatestToast());
		assertEquals(month(0), text(stats, R.id.date));
	}

	@Test
	public void datePickerChoosesAMonthButNoFutureOne() throws Exception {
		StatisticsChartActivity stats = open();
		Calendar twoBack = Calendar.getInstance();
		twoBack.add(Calendar.MONTH, -2);
		pickDate(stats, twoBack.get(Calendar.YEAR), twoBack.get(Calendar.MONTH));
		JSONObject expected = post(PackagePostData.getVehicleFuelAna("1001", month(-2))).getJSONObject("detail");
		await(() -> text(stats, R.id.monthMile).equals(expected.optString("monthMile") + " KM"));
		assertFigures(stats, month(-2));

		// Moving two months back and then one year forward lands ten months ahead, which is
		// refused in the same way.
		pickDate(stats, twoBack.get(Calendar.YEAR) + 1, twoBack.get(Calendar.MONTH));
		assertEquals("您选择的查询时间已超出当前月份范围！", ShadowToast.getTextOfLatestToast());
		assertEquals(month(-2), text(stats, R.id.date));
	}

	static void pickDate(StatisticsChartActivity stats, int year, int month) {
		stats.findViewById(R.id.date).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picked day is ignored for the month, so it is set to 1.
		dialog.updateDate(year, month, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareSendsTheSummaryOfTheMonth() throws Exception {
		StatisticsChartActivity stats = open();
		stats.titleBar.getRightButton().performClick();
		Intent chooser = shadowOf(stats).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("#驰行天下-我要节油#", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text(stats, R.id.bcpjyh) + "升/百公里"));
	}

	@Test
	public void carWithoutModelOrTripsIsNotRanked() throws Exception {
		signIn("zhangwei", "zw2024", "1003");
		StatisticsChartActivity stats = Robolectric.buildActivity(StatisticsChartActivity.class).setup().get();
		await(() -> stats.findViewById(R.id.nonsupport).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, stats.findViewById(R.id.ll_ranking).getVisibility());
		assertEquals("--", text(stats, R.id.bcpjyh));
		assertEquals("--", text(stats, R.id.gfyh));
	}

	@Test
	public void carWithoutContractIsToldSo() {
		Intent start = new Intent().putExtra("existsContract", "0");
		StatisticsChartActivity stats = Robolectric.buildActivity(StatisticsChartActivity.class, start).setup().get();
		assertEquals(stats.getString(R.string.error_map_service), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedChartRequestClearsOnlyItsOwnData() throws Exception {
		StatisticsChartActivity stats = open();
		OFNetMessage failed = new OFNetMessage();
		// threadName identifies which request failed, so only the harsh-driving summary is cleared
		// and the chart data stays.
		failed.threadName = "vehicleFourEmerSummary";
		failed.errors = "timeout";
		stats.uiFailure(failed);
		assertNull(stats.getFourEmerSummary());
		assertNotNull(stats.getStatisticsChart());
	}

	@Test
	public void unreadableRatesGetFullWidthBars() throws Exception {
		StatisticsChartActivity stats = open();
		OFNetMessage reply = new OFNetMessage();
		reply.threadName = "fuelStatistics";
		FuelConsumptionBean bean = new Gson().fromJson(post(PackagePostData.getVehicleFuelAna("1001", month(0))).toString(), FuelConsumptionBean.class);
		// Empty rate strings cannot be parsed as numbers, and each of their bars is given the full
		// barWidth.
		bean.detail.defeatSameStyleRate = "";
		bean.detail.defeatSameDisplRate = "";
		reply.responsebean = bean;
		stats.uiSuccess(reply);
		assertEquals(stats.barWidth, stats.findViewById(R.id.gfyhprogressbar).getLayoutParams().width);
		assertEquals(stats.barWidth, stats.findViewById(R.id.tlcpjyhprogressbar).getLayoutParams().width);
	}

	@Test
	public void backendRefusesADayForAMonth() throws Exception {
		JSONObject reply = post(PackagePostData.getVehicleFuelAna("1001", month(0) + "-01"));
		// Sending a full date where a month is expected gets result 2, with a note naming the bad
		// value.
		assertEquals(2, reply.getInt("result"));
		assertEquals("month is not yyyy-MM: " + month(0) + "-01", reply.getString("resultNote"));
	}
}
