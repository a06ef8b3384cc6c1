/*
 * Collects the account form and sends the registration. The host activity, a RegisterFormHost,
 * holds the shared state (city and province ids, city name and phone): the view reads it when it
 * is made, and it is written back when set from outside or on submit, so the values survive the
 * page's view being rebuilt. On next, the fields are checked in order. Only a fully valid form
 * sets the static RegisterActivity.loginName, shows progress and posts under the "register" tag.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.InitPrefs;
import com.tordalia.app.ui.activity.RegisterActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.RegisterFormHost;

/**
 * Registration's first page: the account (name, password twice, mobile) in the city found for the
 * current position; "next" sends register through the activity, which reads the reply.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
	private EditText nameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private EditText phoneInput;
	private TextView cityText;

	public static RegisterFragment newInstance() {
		return new RegisterFragment();
	}

	/**
	 * Casts on every call, so the hosting activity must implement RegisterFormHost or this throws
	 * ClassCastException.
	 */
	private RegisterFormHost host() {
		return (RegisterFormHost) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.register_fragment, container, false);
		nameInput = (EditText) root.findViewById(R.id.et_reg_name);
		passwordInput = (EditText) root.findViewById(R.id.et_reg_password);
		confirmInput = (EditText) root.findViewById(R.id.et_reg_confirm);
		phoneInput = (EditText) root.findViewById(R.id.et_reg_phone);
		cityText = (TextView) root.findViewById(R.id.tv_reg_city);
		phoneInput.setText(host().getPhone());
		cityText.setText(host().getCityName());
		root.findViewById(R.id.btn_reg_next).setOnClickListener(this);
		return root;
	}

	public void setCityId(String cityId) {
		host().setCityId(cityId);
	}

	public void setProvinceId(String provinceId) {
		host().setProvinceId(provinceId);
	}

	/**
	 * The city can arrive before the view exists, so the name is always stored in the host and
	 * shown only if the label has been made; onCreateView shows the stored name later.
	 */
	public void setCityName(String cityName) {
		host().setCityName(cityName);
		if (cityText != null) {
			cityText.setText(cityName);
		}
	}

	@Override
	public void onClick(View v) {
		// Checks stop at the first failure with one toast: empty name, empty password, a
		// confirmation that differs after trimming (a typed "a " matches "a"), then empty phone.
		String name = nameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast(getString(R.string.input_username));
		} else if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.input_password));
		} else if (!password.equals(confirmInput.getText().toString().trim())) {
			showToast(getString(R.string.reg_password_mismatch));
		} else if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.writeUsePhone));
		} else {
			host().setPhone(phone);
			RegisterActivity.loginName = name;
			BaseActivtiy activity = (BaseActivtiy) getActivity();
			activity.showProgress(getString(R.string.passDoing), "register");
			activity.netPost("register", PackagePostData.register(name, password, phone, host().getCityId(), host().getProvinceId(), "",
					new InitPrefs(activity).operatorCorpId, ""), RegisterBean.class);
		}
	}
}
