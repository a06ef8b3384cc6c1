/*
 * Puts a birthday from the date picker into the activity's field. Any date later than today is
 * refused with a toast. Both dates are parsed as yyyy-MM-dd, so today itself is accepted.
 */
package com.tordalia.app.ui.activity;

import android.widget.Toast;

import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.listener.OnDateSelectedListener;

import java.text.SimpleDateFormat;

class UserInfoBirthdayCallback implements OnDateSelectedListener {
	final UserInfoSetActivity activity;

	UserInfoBirthdayCallback(UserInfoSetActivity activity) {
		this.activity = activity;
	}

	public void onDateSelected(String datetime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = DateUtils.getCurrentDate("yyyy-MM-dd");
		try {
			if (dateFormat.parse(datetime).getTime() > dateFormat.parse(nowDate).getTime()) {
				Toast.makeText(activity, "出生日期不能超出当前日期", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			// A parse failure is only printed, and the picked text is still written to the field.
			e.printStackTrace();
		}
		activity.birthdayEdit.setText(datetime);
	}
}
