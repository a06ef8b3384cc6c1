/*
 * Collects a login name, phone number and optional mail address and asks the server to reset the
 * password. A click on the send button is validated, then posted as JSON under the tag
 * "passReset". The base class returns the reply to uiSuccess, which matches that same tag and
 * shows the server's message in a confirm dialog.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.oxygen.widget.ConfirmDialog;

public class FindPassActivity extends BaseActivtiy implements OnClickListener {
	private EditText loginNameInput;
	private EditText phoneInput;
	private EditText mailInput;
	private Button sendButton;
	private LinearLayout phoneLayout;
	private LinearLayout mailLayout;
	/**
	 * Sent as the reset type in the request body; nothing in this class changes it from 0.
	 */
	private int resetType = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw);
		setTitleText(getString(R.string.forgetPass));
		phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout)findViewById(R.id.ll_mail);
		loginNameInput = (EditText) findViewById(R.id.et_loginName);
		phoneInput = (EditText) findViewById(R.id.et_phoneNum);
		mailInput = (EditText)findViewById(R.id.et_mailaddress);
		sendButton = (Button) findViewById(R.id.btn_sendPsw);
		sendButton.setOnClickListener(this);
	}

	/**
	 * Checks the trimmed fields in order and stops at the first empty one, so a blank name and a
	 * blank phone give only the name toast; the mail field is never required.
	 */
	private boolean validateInput() {
		if (CommonUtils.isEmpty(loginNameInput.getText().toString().trim())) {
			showToast(getString(R.string.writeUseName));
			return false;
		}
		if (CommonUtils.isEmpty(phoneInput.getText().toString().trim())) {
			showToast(getString(R.string.writeUsePhone));
			return false;
		}
		return true;
	}

	/**
	 * The tag "passReset" names both the progress dialog and the network call, and uiSuccess
	 * compares the reply's thread name with it, so all three must stay equal.
	 */
	public void resetPassword(String loginName, String mobile, String mail) {
		showProgressDialog(getString(R.string.passDoing) , "passReset");
		String requestJson = PackagePostData.userPasswordReset(loginName, resetType, mobile, mail);
		netPost("passReset", MyApplication.apiUrl, requestJson, PassResetBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage result) {
		super.uiSuccess(result);
		// Only the reply tagged in resetPassword is handled here; the cast relies on PassResetBean
		// being the class passed to netPost there.
		if (("passReset").equals(result.threadName)) {
			PassResetBean responsebean = (PassResetBean) result.responsebean;
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setDialogTitle(R.string.remind);
			dialog.setDialogMessage(responsebean.detail.msg);
			dialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(sendButton)) {
			if (validateInput()) {
				resetPassword(loginNameInput.getText().toString().trim(),phoneInput.getText().toString().trim(),mailInput.getText().toString().trim());
			}
		}
	}


}
