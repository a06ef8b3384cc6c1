/*
 * Tests the insurance quote screen: the checks on start date, seat count and price, the options
 * loaded from the backend for that price, and the row totals and grand total built from the picked
 * options. The helpers open the screen, set the start date through its date dialog relative to
 * today, pick a row from a list dialog, and quote fills all three inputs and presses check. Order
 * matters: check asks for the date, then the seats, then the price. Option pickers and totals only
 * work once a check has loaded the options. The test reads the activity's fields directly.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ScreenDriver;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The insurance quote: start date, seat count and price checked, then the options and totals. */
@RunWith(RobolectricTestRunner.class)
public class RenewalCalculationTest {
	private RenewalCalculationActivity activity;

	@Before
	public void setUp() {
		ScreenDriver.startBackend();
		MyApplication.getUserPrefs().username = "cxtxdemo";
		MyApplication.getUserPrefs().password = "000000";
	}

	private void open() {
		activity = Robolectric.buildActivity(RenewalCalculationActivity.class).setup().get();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(int id) {
		// Resolves a string resource through the application, so prompts can be compared with the
		// latest toast text.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private void pickDate(int daysFromToday) {
		activity.startDateText.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date is counted from the real current day, so the test holds on any day it runs; -1
		// gives yesterday, which the screen refuses.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the date-set listener posted, so the toast and the field are up to
		// date when read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view, then the row at position in the list dialog it opens. */
	private void pick(android.view.View view, int position) {
		view.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// The shadow's performItemClick clicks the row by position in the dialog's list; idling
		// lets the chosen value reach the screen.
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void quote(String price) throws InterruptedException {
		pickDate(1);
		// Seat row 2 is the five-seat entry, as the first test checks.
		pick(activity.seatNumText, 2);
		activity.priceText.setText(price);
		activity.findViewById(R.id.renewal_check).performClick();
	}

	@Test
	public void checkRefusesMissingOrPastInputThenLoadsOptionsForThePriceAndSeats() throws Exception {
		// The screen is opened through menu entry 8 by the helper in PeccQueryTest, signed in as
		// the same demo user.
		activity = PeccQueryTest.openFromMenu("cxtxdemo", "000000", 8, RenewalCalculationActivity.class);
		activity.findViewById(R.id.renewal_check).performClick();
		assertEquals(text(R.string.renewal_prompt_start_date), toast());

		pickDate(-1);
		assertEquals(text(R.string.renewal_prompt_time_illegal), toast());
		// A refused date leaves the field empty, so a check would still ask for the date.
		assertEquals("", activity.startDateText.getText().toString());
		pickDate(1);
		activity.findViewById(R.id.renewal_check).performClick();
		assertEquals(text(R.string.renewal_prompt_seat_num), toast());

		pick(activity.seatNumText, 2);
		assertEquals("5座", activity.seatNumText.getText().toString());
		activity.findViewById(R.id.renewal_check).performClick();
		assertEquals(text(R.string.renewal_prompt_price), toast());

		activity.priceText.setText("150000");
		activity.findViewById(R.id.renewal_check).performClick();
		await(() -> !activity.startPriceOptions.isEmpty());
		// startPriceRate and insuranceRate are static, set from the backend's reply, and read
		// through the class rather than the instance.
		assertEquals("0.0128", RenewalCalculationActivity.startPriceRate);
		assertEquals("150000", activity.startPriceOptions.get(0).label);
		assertEquals("710", activity.endPriceOptions.get(0).label);
		activity.endPriceCodeText.performClick();
		ListView names = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		assertEquals("[5万]", ScreenDriver.texts(names.getAdapter().getView(0, null, names)).toString());
		ShadowDialog.getLatestDialog().dismiss();

		// A second check replaces the options rather than adding to them.
		activity.priceText.setText("400000");
		activity.findViewById(R.id.renewal_check).performClick();
		// A new check clears the options at once, before its reply arrives; waiting for them to
		// fill again then sees only the new set of four.
		assertTrue(activity.startPriceOptions.isEmpty());
		await(() -> !activity.startPriceOptions.isEmpty());
		assertEquals(4, activity.startPriceOptions.size());
		assertEquals("400000", activity.startPriceOptions.get(0).label);
		assertEquals("0.0600", RenewalCalculationActivity.insuranceRate);
	}

	@Test
	public void pickedOptionsAndQuantityMakeRowTotalsAndTheGrandTotal() throws Exception {
		open();
		// Ticking the quantity row before the basic inputs are filled shows a prompt instead.
		activity.quantityCheckBox.setChecked(true);
		assertEquals(text(R.string.renewal_prompt_basic_param), toast());

		quote("150000");
		await(() -> !activity.startPriceOptions.isEmpty());
		pick(activity.startPriceCodeText, 0);
		// 150000 × 0.0128 = 1920.00 for the start-price row, and as the only included row it is
		// also the total.
		assertEquals("1920.00", activity.startPriceTotalText.getText().toString());
		assertEquals("1920.00", activity.totalText.getText().toString());

		pick(activity.endPriceCodeText, 0);
		// Picking the end option alone adds nothing; ticking its box adds its 710, giving 1920 +
		// 710 = 2630.00.
		assertEquals("1920.00", activity.totalText.getText().toString());
		activity.endPriceCheckBox.setChecked(true);
		assertEquals("2630.00", activity.totalText.getText().toString());

		activity.quantityInput.setText("4");
		activity.amountInput.setText("10000");
		// The quantity row comes to 104.00 for these inputs, and 2630.00 + 104.00 = 2734.00.
		assertEquals("104.00", activity.quantityPriceText.getText().toString());
		assertEquals("2734.00", activity.totalText.getText().toString());

		activity.findViewById(R.id.renewal_submit).performClick();
		assertTrue(activity.resultSummaryText.getText().toString().endsWith("5座，车价150000元，合计2734.00元"));
		// The detail has one line for each included row: the start price, the end price and the
		// quantity.
		assertEquals(3, activity.resultDetailText.getText().toString().split("\n").length);
	}

	@Test
	public void refusedQuoteShowsTheBackendsNote() throws Exception {
		open();
		// A price of 0 passes the screen's own checks but is refused by the backend; its note is
		// shown as the toast and no options are loaded.
		quote("0");
		await(() -> "车辆价格须大于0".equals(toast()));
		assertTrue(activity.startPriceOptions.isEmpty());
	}
}
