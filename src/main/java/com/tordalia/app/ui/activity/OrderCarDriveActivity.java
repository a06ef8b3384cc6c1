/*
 * Books a test drive at a store passed in as the "info" intent extra, along with an optional
 * "productId". Name and phone are prefilled from the logged-in user. Tapping the time text opens a
 * date dialog, and the order button goes through submitOrder, which checks the form and then asks
 * for confirmation. After a successful response the form is reset for another order.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.util.Calendar;

public class OrderCarDriveActivity extends BaseActivtiy {
	/**
	 * Read from the "info" extra; onCreate reads store.name at once, so the activity cannot start
	 * without it.
	 */
	StoreInfo store;
	EditText nameEdit;
	EditText phoneEdit;
	TextView orderTimeText;
	Button orderButton;
	Calendar calendar;
	int pickedYear;
	int pickedMonth;
	int pickedDay;
	String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordercardrive);
		store = getIntent().getParcelableExtra("info");
		productId = getIntent().getStringExtra("productId");
		setTitleRes(R.string.ordercardrive);
		MapHelper.hideCarSwitcher();
		setRightButton(R.string.telebook, new TeleBookClickListener(this));
		((TextView) findViewById(R.id.txtstorename)).setText(store.name);
		nameEdit = (EditText) findViewById(R.id.txt_name);
		phoneEdit = (EditText) findViewById(R.id.txt_phone);
		nameEdit.setText(MyApplication.getUserInfo().realName);
		phoneEdit.setText(MyApplication.getUserInfo().mobile);

		orderTimeText = (TextView) findViewById(R.id.ordertime_txt);
		orderTimeText.setOnClickListener(new OrderTimeClickListener(this));

		orderButton = (Button) findViewById(R.id.buttonorder);
		orderButton.setOnClickListener(new OrderButtonClickListener(this));
	}

	/**
	 * Pickers open at the current time plus one day, so the last day of a month rolls over to the
	 * first of the next. Only the date dialog is shown here; the time dialog is built first and
	 * handed to the date dialog's listener.
	 */
	final void showDateTimePicker() {
		// 获取当前时间
		calendar = Calendar.getInstance();
		// 在现有的基础上增加1天
		calendar.add(Calendar.DATE, 1);

		// The last argument false selects a 12-hour clock display.
		TimePickerDialog timePickerDialog = new TimePickerDialog(OrderCarDriveActivity.this, new OrderTimeSetListener(this), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), false);

		DatePickerDialog dialog = new DatePickerDialog(OrderCarDriveActivity.this, new OrderDateSetListener(this, timePickerDialog),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// After a successful order the name and phone return to the user's stored values and the
		// time is cleared, so the next order needs a new time.
		nameEdit.setText(MyApplication.getUserInfo().realName);
		phoneEdit.setText(MyApplication.getUserInfo().mobile);
		orderTimeText.setText("");
		Toast.makeText(this, getString(R.string.appointsucc), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		Toast.makeText(this, netMessage.rjson.resultNote, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks run in this order and stop at the first failure: name, phone present, phone length,
	 * time present, time in the future. Only then is the confirm dialog shown.
	 */
	final void submitOrder() {
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.p_entername), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			Toast.makeText(this, getString(R.string.p_enterphone), Toast.LENGTH_SHORT).show();
		} else if (phoneEdit.getText().toString().length()!=11){
			Toast.makeText(this, "请输入正确的电话格式", Toast.LENGTH_SHORT).show();
		}else {
			String appointTime = orderTimeText.getText().toString();
			if (TextUtils.isEmpty(appointTime)) {
				Toast.makeText(this, getString(R.string.p_entertime), Toast.LENGTH_SHORT).show();
			} else {
				long currentTime = DateUtils.nowMillis();
				// An offset of 0 means any time after now passes, even one minute ahead.
				if (!DateUtils.isLaterThan(appointTime, currentTime, 0)) {
					Toast.makeText(this, getString(R.string.appointgreatertheday), Toast.LENGTH_SHORT).show();
				} else {
					final ConfirmDialog dialog = new ConfirmDialog(this);
					dialog.setTitleRes(R.string.remind);
					dialog.setMessage(getString(R.string.confirmappoint));
					// The confirm listener receives the dialog so it can act on it when confirmed.
					dialog.setPositiveListener(new OrderConfirmListener(this, dialog));
					dialog.show();
				}
			}
		}
	}
}
