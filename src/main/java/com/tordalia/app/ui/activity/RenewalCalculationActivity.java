/*
 * Insurance quote screen. The user gives start date, seat count and price, which
 * requestCalculation posts; uiSuccess stores the returned rates, fills the option lists and blanks
 * any earlier picks. Each option field opens an ItemSelectDialog over its list through bindPicker,
 * and the per-row listeners fill the code, label and total views. Checked-change listeners and the
 * shared text watcher then call calculateTotal and calculate, which read those views back as
 * numbers to build the grand total and the result text.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.RenewalCalculationBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogItem;
import com.tordalia.app.ui.dialog.ItemSelectDialog;
import com.tordalia.app.ui.dialog.ItemSelectListener;
import com.tordalia.oxygen.dialog.DateDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Insurance quote. Start date, seat count and price are sent to renewalCalculation, which answers
 * the option lists and rates; each picked option gives a row total, and the checked rows add up
 * to the grand total.
 */
public class RenewalCalculationActivity extends BaseActivtiy {
	/**
	 * Rates from the last response are static, so they are shared by every instance and outlive
	 * the activity; each is "0" until a response arrives.
	 */
	static String startPriceRate = "0";
	static String seatFeeRate = "0";
	static String insuranceRate = "0";
	/**
	 * unitRate is per instance, unlike the three rates above, and is also replaced by each
	 * response.
	 */
	String unitRate = "0";

	/**
	 * Basic parameters the checked-change listeners require before totalling; each is null until
	 * set, which isEmpty treats as empty.
	 */
	String startDate;
	String seatNum;
	String price;
	/**
	 * Quantity and amount as last stored; calculate uses them only for the quantity detail line.
	 */
	String quantityValue;
	String amountValue;

	/**
	 * Always two decimals: 1234.5 formats as 1234.50.
	 */
	final DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * These are the same list objects handed to bindPicker, so filling them in uiSuccess changes
	 * what the pickers show without binding again.
	 */
	final List<DialogItem> startPriceOptions = new ArrayList<DialogItem>();
	final List<DialogItem> endPriceOptions = new ArrayList<DialogItem>();
	final List<DialogItem> depositOptions = new ArrayList<DialogItem>();
	final List<DialogItem> seatFeeOptions = new ArrayList<DialogItem>();
	final List<DialogItem> insuranceOptions = new ArrayList<DialogItem>();

	/** The picked date is written to dateText and read from startDateText: one view. */
	TextView startDateText;
	TextView dateText;
	TextView seatNumText;
	EditText priceText;
	TextView startPriceCodeText, startPriceLabelText, startPriceTotalText;
	TextView endPriceCodeText, endPriceLabelText;
	TextView depositCodeText, depositLabelText;
	TextView seatFeeCodeText, seatFeeLabelText, seatFeeTotalText;
	TextView insuranceCodeText, insuranceLabelText, insuranceTotalText;
	TextView quantityPriceText, totalText, resultSummaryText, resultDetailText;
	EditText quantityInput, amountInput;
	CheckBox endPriceCheckBox, depositCheckBox, seatFeeCheckBox, insuranceCheckBox, quantityCheckBox;
	DateDialog timeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renewal_calculation);
		setTitleText(getString(R.string.renewal_title));
		timeDialog = new DateDialog(this, 0);

		// Both fields name one view, so a date written through dateText is what startDateText
		// shows.
		startDateText = dateText = (TextView) findViewById(R.id.renewal_start_date);
		startDateText.setOnClickListener(new RenewalCalculationPickClickListener(this));
		seatNumText = (TextView) findViewById(R.id.renewal_seat_num);
		List<DialogItem> seats = new ArrayList<DialogItem>();
		// Each seat count becomes an item made from the number with 座 appended and the bare
		// number, so "5" gives "5座" and "5".
		for (String seat : getResources().getStringArray(R.array.renewal_seats)) {
			seats.add(new DialogItem(seat + "座", seat));
		}
		// The seat list is fixed at this point; the option lists bound below are still empty and
		// fill only after a response.
		bindPicker(seatNumText, R.string.renewal_prompt_seat_num, seats, new RenewalCalculationSeatNumListener(this));
		priceText = (EditText) findViewById(R.id.renewal_price);
		findViewById(R.id.renewal_check).setOnClickListener(new RenewalCalculationCheckClickListener(this));

		startPriceCodeText = (TextView) findViewById(R.id.renewal_start_price_code);
		startPriceLabelText = (TextView) findViewById(R.id.renewal_start_price_label);
		startPriceTotalText = (TextView) findViewById(R.id.renewal_start_price_total);
		// The start price row has no check box, since calculateTotal always counts it.
		bindPicker(startPriceCodeText, R.string.renewal_start_price, startPriceOptions, new RenewalCalculationStartPriceListener(this));
		endPriceCodeText = (TextView) findViewById(R.id.renewal_end_price_code);
		endPriceLabelText = (TextView) findViewById(R.id.renewal_end_price_label);
		// End price and deposit have no total view; calculateTotal and calculate use their label
		// text as the amount.
		bindPicker(endPriceCodeText, R.string.renewal_end_price, endPriceOptions, new RenewalCalculationEndPriceListener(this));
		depositCodeText = (TextView) findViewById(R.id.renewal_deposit_code);
		depositLabelText = (TextView) findViewById(R.id.renewal_deposit_label);
		bindPicker(depositCodeText, R.string.renewal_deposit, depositOptions, new RenewalCalculationDepositListener(this));
		seatFeeCodeText = (TextView) findViewById(R.id.renewal_seat_fee_code);
		seatFeeLabelText = (TextView) findViewById(R.id.renewal_seat_fee_label);
		seatFeeTotalText = (TextView) findViewById(R.id.renewal_seat_fee_total);
		bindPicker(seatFeeCodeText, R.string.renewal_seat_fee, seatFeeOptions, new RenewalCalculationSeatFeeListener(this));
		insuranceCodeText = (TextView) findViewById(R.id.renewal_insurance_code);
		insuranceLabelText = (TextView) findViewById(R.id.renewal_insurance_label);
		insuranceTotalText = (TextView) findViewById(R.id.renewal_insurance_total);
		bindPicker(insuranceCodeText, R.string.renewal_insurance, insuranceOptions, new RenewalCalculationInsuranceListener(this));

		// Each box has its own listener, so toggling any one refreshes the totals.
		endPriceCheckBox = (CheckBox) findViewById(R.id.renewal_check_end_price);
		endPriceCheckBox.setOnCheckedChangeListener(new RenewalCalculationEndPriceCheckedListener(this));
		depositCheckBox = (CheckBox) findViewById(R.id.renewal_check_deposit);
		depositCheckBox.setOnCheckedChangeListener(new RenewalCalculationDepositCheckedListener(this));
		seatFeeCheckBox = (CheckBox) findViewById(R.id.renewal_check_seat_fee);
		seatFeeCheckBox.setOnCheckedChangeListener(new RenewalCalculationSeatFeeCheckedListener(this));
		insuranceCheckBox = (CheckBox) findViewById(R.id.renewal_check_insurance);
		insuranceCheckBox.setOnCheckedChangeListener(new RenewalCalculationInsuranceCheckedListener(this));
		quantityCheckBox = (CheckBox) findViewById(R.id.renewal_check_quantity);
		quantityCheckBox.setOnCheckedChangeListener(new RenewalCalculationQuantityCheckedListener(this));

		quantityInput = (EditText) findViewById(R.id.renewal_quantity);
		amountInput = (EditText) findViewById(R.id.renewal_amount);
		quantityPriceText = (TextView) findViewById(R.id.renewal_quantity_price);
		// One watcher serves both inputs, so a change in either runs the same code.
		RenewalCalculationTextWatcher watcher = new RenewalCalculationTextWatcher(this);
		quantityInput.addTextChangedListener(watcher);
		amountInput.addTextChangedListener(watcher);

		totalText = (TextView) findViewById(R.id.renewal_total);
		resultSummaryText = (TextView) findViewById(R.id.renewal_summary);
		resultDetailText = (TextView) findViewById(R.id.renewal_detail);
		findViewById(R.id.renewal_submit).setOnClickListener(new RenewalCalculationSubmitListener(this));
	}

	/** A tap on the view opens a list of the items the list holds at that time. */
	private void bindPicker(TextView view, final int title, final List<DialogItem> items, final ItemSelectListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemSelectDialog dialog = new ItemSelectDialog(RenewalCalculationActivity.this);
				dialog.setTitle(title);
				dialog.showCode = true;
				// The list is read when the tap happens, not when bound, so a tap before any
				// response shows an empty dialog.
				dialog.setItems(items);
				dialog.setOnItemSelectedListener(listener);
				dialog.show();
			}
		});
	}

	/**
	 * Null, empty and whitespace-only strings all count as empty, so "  " is empty.
	 */
	static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	void requestCalculation(String price, String date, String seatNum) {
		// Passing RenewalCalculationBean lets uiSuccess cast responsebean to it; note the argument
		// order is price, date, seatNum.
		netPost("renewalCalculation", PackagePostData.renewalCalculation(price, date, seatNum), RenewalCalculationBean.class);
	}

	/**
	 * Blank text counts as 0; any other text goes to Double.parseDouble, so a view must hold a
	 * plain number or nothing.
	 */
	private static double amountOf(TextView view) {
		String text = view.getText().toString();
		return isEmpty(text) ? 0 : Double.parseDouble(text);
	}

	/** The start price row always counts; the other rows count when their box is checked. */
	String calculateTotal() {
		// With start price 1000 and only the deposit box checked at 200.5, the total is 1200.5,
		// returned as 1200.50.
		double total = amountOf(startPriceTotalText);
		if (endPriceCheckBox.isChecked())
			total += amountOf(endPriceLabelText);
		if (depositCheckBox.isChecked())
			total += amountOf(depositLabelText);
		if (seatFeeCheckBox.isChecked())
			total += amountOf(seatFeeTotalText);
		if (insuranceCheckBox.isChecked())
			total += amountOf(insuranceTotalText);
		if (quantityCheckBox.isChecked())
			total += amountOf(quantityPriceText);
		// Returns formatted text, not a number, so callers can show it as is.
		return priceFormat.format(total);
	}

	/** Grand total, the summary line and one detail line per counted row that has a pick. */
	void calculate() {
		// The total is computed once and used both for the total view and for the summary.
		String total = calculateTotal();
		totalText.setText(total);
		// The summary uses the stored startDate, seatNum and price fields, not what the views show
		// now.
		resultSummaryText.setText(getString(R.string.renewal_summary, startDate, seatNum, price, total));
		StringBuilder detail = new StringBuilder();
		// The start price line is always counted; any row whose code is empty is left out even
		// when its box is checked.
		appendDetail(detail, true, R.string.renewal_start_price, startPriceCodeText, startPriceTotalText);
		appendDetail(detail, endPriceCheckBox.isChecked(), R.string.renewal_end_price, endPriceCodeText, endPriceLabelText);
		appendDetail(detail, depositCheckBox.isChecked(), R.string.renewal_deposit, depositCodeText, depositLabelText);
		appendDetail(detail, seatFeeCheckBox.isChecked(), R.string.renewal_seat_fee, seatFeeCodeText, seatFeeTotalText);
		appendDetail(detail, insuranceCheckBox.isChecked(), R.string.renewal_insurance, insuranceCodeText, insuranceTotalText);
		// The quantity line needs both stored values: quantity 3 and amount 50 give a line ending
		// "3 × 50: " and then quantityPriceText.
		if (quantityCheckBox.isChecked() && !isEmpty(quantityValue) && !isEmpty(amountValue)) {
			detail.append(getString(R.string.renewal_quantity)).append(' ').append(quantityValue).append(" × ").append(amountValue)
					.append(": ").append(quantityPriceText.getText()).append('\n');
		}
		// trim drops the last newline left by the final appended line.
		resultDetailText.setText(detail.toString().trim());
	}

	/**
	 * Writes one "name code: amount" line only when the row is counted and a code has been picked.
	 */
	private void appendDetail(StringBuilder detail, boolean counted, int name, TextView code, TextView amount) {
		if (counted && !isEmpty(code.getText().toString())) {
			detail.append(getString(name)).append(' ').append(code.getText()).append(": ").append(amount.getText()).append('\n');
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Responses to other requests on this screen get only the base class handling.
		if (netMessage.threadName.equals("renewalCalculation")) {
			RenewalCalculationBean.Detail detail = ((RenewalCalculationBean) netMessage.responsebean).detail;
			// Rates are replaced on each response; the static ones change for every instance at
			// once.
			startPriceRate = detail.startPriceRate;
			seatFeeRate = detail.seatFeeRate;
			insuranceRate = detail.insuranceRate;
			unitRate = detail.unitRate;
			startPriceOptions.addAll(detail.startPriceOptions);
			endPriceOptions.addAll(detail.endPriceOptions);
			depositOptions.addAll(detail.depositOptions);
			seatFeeOptions.addAll(detail.seatFeeOptions);
			insuranceOptions.addAll(detail.insuranceOptions);
			// Picks made under the old rates no longer hold.
			TextView[] picks = { startPriceCodeText, startPriceLabelText, startPriceTotalText, endPriceCodeText, endPriceLabelText, depositCodeText, depositLabelText, seatFeeCodeText, seatFeeLabelText, seatFeeTotalText,
					insuranceCodeText, insuranceLabelText, insuranceTotalText, totalText };
			// Totals are cleared along with the picks so calculateTotal reads 0 for them rather
			// than amounts priced under the old rates.
			for (TextView pick : picks) {
				pick.setText("");
			}
			// Clearing quantityInput fires the shared text watcher.
			quantityInput.setText("");
		}
	}
}
