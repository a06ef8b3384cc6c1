/*
 * Lets the logged-in user change their password, mobile number, city and birthday, each through
 * its own form section and request. onCreate fills the fields from the current user info. onClick
 * dispatches on the clicked view's id, validating input before sending a request tagged with a
 * name. uiSuccess uses that tag to save the new value into the user prefs and confirm with a
 * toast.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CityDialog;
import com.tordalia.app.ui.dialog.CityInfo;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.oxygen.dialog.DateDialog;

public class UserInfoSetActivity extends BaseActivtiy implements
		View.OnClickListener {

	private TextView nameView;
	private EditText oldPasswordEdit, newPasswordEdit, rePasswordEdit;
	private Button alterPasswordButton;

	private EditText phoneEdit;
	private Button phoneButton;

	private Button cityButton;
	private DateDialog datePicker;

	/**
	 * Start as the stored province and city ids; the city button sends whatever they hold.
	 */
	String provinceCode,cityCode;
	SettingItem citySelect;
	EditText birthdayEdit;

	private Button birthdayButton;
	private CityDialog cityDialog;
	/**
	 * uiSuccess writes the city prefs only when this is non-null.
	 */
	CityInfo cityInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_view);

		setTitleText(getString(R.string.userinfomodiy));
		nameView = (TextView) findViewById(R.id.nameText);
		nameView.setText(MyApplication.getUserInfo().username);

		oldPasswordEdit = (EditText) findViewById(R.id.oldPassEdit);
		newPasswordEdit = (EditText) findViewById(R.id.newPassEdit);
		rePasswordEdit = (EditText) findViewById(R.id.rePassEdit);

		alterPasswordButton = (Button) findViewById(R.id.alterPassButton);
		alterPasswordButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		phoneEdit.setText(MyApplication.getUserInfo().mobile);
		phoneButton = (Button) findViewById(R.id.phoneButton);
		phoneButton.setOnClickListener(this);

		citySelect = (SettingItem) findViewById(R.id.citySelect);
		citySelect.setValue(MyApplication.getUserInfo().cityName);
		citySelect.setOnClickListener(this);
		provinceCode = MyApplication.getUserInfo().provinceId;
		cityCode = MyApplication.getUserInfo().cityId;
		cityButton = (Button) findViewById(R.id.cityButton);
		cityButton.setOnClickListener(this);

		birthdayEdit = (EditText) findViewById(R.id.birthdayEdit);
		// Not focusable, so tapping opens the date dialog rather than the keyboard. The "请设置生日"
		// placeholder is the field's hint, so it is never sent as the birthday.
		birthdayEdit.setFocusable(false);
		if (null != MyApplication.getUserInfo().birthday
				&& !MyApplication.getUserInfo().birthday.equals("")) {
			birthdayEdit.setText(MyApplication.getUserInfo().birthday);
		} else {
			birthdayEdit.setHint("请设置生日");
		}

		birthdayEdit.setOnClickListener(this);

		birthdayButton = (Button) findViewById(R.id.birthdayButton);
		birthdayButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure: every field non-blank, then both new
		// entries at least 6 characters, then equal. For example, "abc12" typed twice fails the
		// length check before the match check.
		if (v.getId() == alterPasswordButton.getId()) {
			String nameText = nameView.getText().toString();
			String oldPass = oldPasswordEdit.getText().toString();
			String newPass = newPasswordEdit.getText().toString();
			String rePass = rePasswordEdit.getText().toString();
			if (CommonUtils.isBlank(nameText)) {
				showToast(getString(R.string.inputName));
			} else if (CommonUtils.isBlank(oldPass)) {
				showToast(getString(R.string.inputOldPass));
			} else if (CommonUtils.isBlank(newPass)) {
				showToast(getString(R.string.inputNewPass));
			} else if (CommonUtils.isBlank(rePass)) {
				showToast(getString(R.string.inputRePass));
			} else if (newPass.length() < 6 || rePass.length() < 6) {
				showToast(getString(R.string.passLessThan6));
			} else if (!newPass.equals(rePass)) {
				showToast(getString(R.string.passNotSame));
			} else {
				showProgress(getString(R.string.doingNow), "passChange");
				String body = PackagePostData.changePassword(nameText, oldPass,
						newPass);
				// The password request goes through netPost to the default endpoint, while the
				// other three use netPostTo with the user URL.
				netPost("passChange", body, null);
			}
		} else if (v.getId() == phoneButton.getId()) {
			String phoneString = phoneEdit.getText().toString();
			if (CommonUtils.isBlank(phoneString)) {
				showToast(getString(R.string.input11));
			} else if (phoneString.length() != 11 || !StringUtils.isNumeric(phoneString)) {
				showToast(getString(R.string.phoneOnlyNum));
			} else {
				showProgress(getString(R.string.doingNow), "phoneChange");
				String body = PackagePostData.updateUserInfoMobile(MyApplication.getUserInfo().username,
						phoneString);
				netPostTo("phoneChange", MyApplication.userUrl, body, null);
			}
		} else if (v.getId() == cityButton.getId()) {
			showProgress(getString(R.string.doingNow), "cityChange");
			// Sends cityCode and provinceCode, which start from the stored user info until a city
			// is picked.
			String body = PackagePostData.updateUserInfoCity(cityCode, provinceCode, MyApplication.getUserInfo().username);
			netPostTo("cityChange", MyApplication.userUrl, body, null);
		} else if(v.getId() == citySelect.getId()){
			// The city dialog is built once and reused on later taps.
			if(cityDialog == null){
				cityDialog = new CityDialog(this,"");
				cityDialog.setOnCitySelectedListener(new UserInfoCitySelectListener(this));
			}
			cityDialog.show();
		} else if (v.getId() == birthdayEdit.getId()) {
			// A new date dialog is created on every tap of the birthday field.
			datePicker =  new DateDialog(this,0);
			datePicker
					.show(new UserInfoBirthdayCallback(this));

		} else if (v.getId() == birthdayButton.getId()) {
			// Sends whatever the field holds, which is an empty string if no birthday was set or
			// picked.
			showProgress(getString(R.string.doingNow), "birthdayChange");
			String body = PackagePostData
					.updateUserInfoBrithDay(MyApplication.getUserInfo().username, birthdayEdit
							.getText().toString());
			netPostTo("birthdayChange", MyApplication.userUrl, body, null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		String threadName = netMessage.threadName;
		// Saved into the stored prefs, which the user info reloads from, so the change outlives
		// the next reload and later requests authenticate with the new password.
		SharedPreferences.Editor editor = UserPrefs.getDefaultPrefs(this).edit();
		// Prefs are written from the views as they are when the response arrives, so a field
		// edited while the request was pending saves the edited value, not the one sent.
		if ("passChange".equals(threadName)) {
			editor.putString("password", newPasswordEdit.getText().toString());
			showToast(getString(R.string.passSuss));
		} else if ("phoneChange".equals(threadName)) {
			editor.putString("mobile", phoneEdit.getText().toString());
			showToast(getString(R.string.phoneSuss));
		} else if ("cityChange".equals(threadName)) {
			// With no picked city, the prefs keep their old city values, yet the success toast
			// still shows.
			if(cityInfo != null) {
				editor.putString("provinceId", cityInfo.provinceId);
				editor.putString("cityName", cityInfo.cityName);
				editor.putString("cityId", cityInfo.cityId);
			}
			showToast(getString(R.string.citySuss));
		} else if ("birthdayChange".equals(threadName)) {
			editor.putString("birthday", birthdayEdit.getText().toString());
			showToast(getString(R.string.birthdaySuss));
		}
		// Commits even when no tag matched, and then it writes nothing.
		editor.commit();
	}

}
