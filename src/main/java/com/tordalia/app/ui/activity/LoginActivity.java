/*
 * Signs a user in and routes to the next screen. onClickLogin checks the two fields and
 * onClickGuest uses a fixed account; both call signin, whose reply arrives in uiSuccess under
 * "signin". On success saveLoginInfo writes the profile and credentials to the default
 * preferences, the account is stored in LoginUserDatabase and AccountPrefs, and a push-id sync is
 * posted whose own reply starts the application services. The next screen is the guide on a first
 * launch and the home page otherwise. When another activity started this one for a result, it only
 * returns RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ActivityTracker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.database.LoginUser;
import com.tordalia.app.database.LoginUserDatabase;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.client.data.AccountPrefs;

public class LoginActivity extends BaseActivtiy {
	/**
	 * Matched in onActivityResult; a RESULT_OK under this code goes straight to the home page.
	 */
	private static int requestCodeRegister = 300;
	String userName;
	String password;
	EditText userNameEdit;
	EditText passwordEdit;
	/**
	 * Set by the first back press and cleared by ExitResetTask after 2000 ms; a second press while
	 * it is set exits the app.
	 */
	boolean backPressedOnce = false;
	private boolean isBack;// 为 true 时返回键直接返回上一页

	private void signin(String aName, String aPassword) {
		showProgress("", "signin");
		// The "signin" tag ties this request to its progress dialog and to the matching branch in
		// uiSuccess.
		netPost("signin", PackagePostData.signin(aName, aPassword), SigninBean.class);

	}

	private boolean isFirstLaunch() {
		// True only when the stored user info has versionFlag equal to 1.
		return MyApplication.getUserInfo().versionFlag == 1;
	}

	public void syncPushId() {
		String pushId = MyApplication.getUserInfo().pushId;
		String postData = PackagePostData.syncPushId(MyApplication.getUserInfo().userId, pushId, 0);
		// Posted to the push server URL rather than the default endpoint; its reply comes back
		// under "syncPushId" and starts the services.
		netPostToUrl("", "syncPushId", MyApplication.pushServerUrl, postData, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 100 returns a login name and password in extras, which are put into the
		// fields but not submitted.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				userNameEdit.setText(data.getStringExtra("loginName"));
				passwordEdit.setText(data.getStringExtra("passWord"));
			}
		} else if (requestCode == requestCodeRegister && resultCode == RESULT_OK) {
			openHomePage();
		}
	}

	/**
	 * Static so that LogoutActivity can reuse it when switching accounts. It writes the typed
	 * credentials and the reply's profile fields through one editor and commits synchronously, so
	 * the values are stored when it returns.
	 */
	static public void saveLoginInfo(SigninBean resultbean, Context context, String aUsername, String aPassword) {
		SharedPreferences.Editor editor = UserPrefs.getDefaultPrefs(context).edit();
		editor.putString("username", aUsername);// 存储用户名
		editor.putString("password", aPassword);// 存储密码
		editor.putString("userId", resultbean.detail.userId);
		editor.putString("mobile", resultbean.detail.mobile);
		editor.putString("birthday", resultbean.detail.birthday);
		editor.putString("nickName", resultbean.detail.nickName);
		editor.putString("realName", resultbean.detail.realName);
		editor.putString("email", resultbean.detail.email);
		editor.putString("userType", resultbean.detail.userType);
		editor.putString("corpId", resultbean.detail.corpId);
		editor.putString("corpName", resultbean.detail.corpName);
		editor.putString("deptId", resultbean.detail.deptId);
		editor.putString("deptName", resultbean.detail.deptName);
		editor.putString("provinceId", resultbean.detail.provinceId);
		editor.putString("provinceName", resultbean.detail.provinceName);
		editor.putString("cityId", resultbean.detail.cityId);

		// cityName is only overwritten when the reply carries one, so an earlier stored city is
		// kept otherwise.
		if (!TextUtils.isEmpty(resultbean.detail.cityName)) {
			editor.putString("cityName", resultbean.detail.cityName);
		}
		editor.putString("longitude", resultbean.detail.longitude);// 经度
		editor.putString("latitude", resultbean.detail.latitude);// 纬度
		editor.putString("defaultPrivObjId", resultbean.detail.defaultPrivObjId);// 车辆id
		editor.putString("privLpno", resultbean.detail.privLpno);// 车牌号
		editor.putString("privIdName", resultbean.detail.privIdName);// 身份名称
		// The push id comes from the device through CommonUtils, not from the sign-in reply.
		editor.putString("pushId", CommonUtils.getPushId(context));
		editor.putString("operatorDeptId", resultbean.detail.operatorDeptId);// 运营部门
		editor.putString("operatorCorpId", resultbean.detail.operatorCorpId);// 运营组织
		editor.putString("vspId", resultbean.detail.vspId);// VSP
		editor.putString("authId", resultbean.detail.authId);// AUTHID
		editor.putString("isBind", resultbean.detail.isBind);// ISBIND
		editor.putString("openAccessorySet", resultbean.detail.openAccessorySet);// OPENACCESSORYSET
		editor.putString("openResuceSet", resultbean.detail.openResuceSet);// OPENRESUCESET
		editor.putString("openSendDangerSet", resultbean.detail.openSendDangerSet);// OPENSENDDANGERSET

		// firstOpen is set to 2 on every successful save.
		editor.putInt("firstOpen", 2);

		editor.commit();
	}
	
	public void onClickLogin(View view) {
		// Both fields are trimmed, so input made only of spaces counts as empty and shows the
		// matching prompt.
		userName = userNameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, R.string.input_username, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
		} else {
			signin(userName, password);
		}
	}
	
	public void onClickGuest(View view) {
		// Fixed demo account; once sign-in succeeds it is stored like any other login.
		userName = "cxtxdemo";
		password = "000000";
		signin(userName, password);
	}

	@Override
	public void onBackPressed() {
		// isBack comes from the launching intent, and LogoutActivity passes it through startLogin;
		// when false, back needs two presses within 2000 ms and then exits the app.
		if (isBack) {
			super.onBackPressed();
		} else { // 连按两次返回键退出程序
			if (backPressedOnce) {
				ActivityTracker.getInstance().exitApp();
			} else {
				backPressedOnce = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new ExitResetTask(this), 2000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Defaults to false when the extra is missing.
		isBack = getIntent().getBooleanExtra("isBack", false);
		actionBar.getLeftButton().setVisibility(View.GONE);
		actionBar.setTitleRes(R.string.login);
		actionBar.setRightButton(R.string.register_menu, new RegisterMenuListener(this));

		userNameEdit = (EditText) findViewById(R.id.et_userName);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		TextView findPsw = (TextView) findViewById(R.id.tx_findPsw);
		findPsw.setOnClickListener(new FindPasswordClickListener(this));

	}

	private void openGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		intent.putExtra("enter", "guider");
		startActivity(intent);
		finish();
	}

	public void openHomePage() {
		if (getCallingActivity() != null) { // the shell waits for this result and opens the start page itself
			setResult(RESULT_OK);
			finish();
			return;
		}
		// CLEAR_TOP removes any activities above an existing home page before showing it, and
		// finish drops the login screen.
		Intent intent = new Intent(this, HomePageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		String threadName = netMessage.threadName;
		if ("signin".equals(threadName)) {
			SigninBean resultbean = (SigninBean) netMessage.responsebean;
			// saveLoginInfo runs before syncPushId, which builds its request from
			// MyApplication.getUserInfo().
			saveLoginInfo(resultbean, this, userName, password);
			syncPushId();
			LoginUser user = new LoginUser(userName, password);
			LoginUserDatabase accountManager = new LoginUserDatabase();

			// The database is opened and closed around the single write.
			accountManager.open(this);
			accountManager.saveLogin(user);
			accountManager.close();

			AccountPrefs.saveAccount(getBaseContext(), userName);

			// 页面跳转
			if (isFirstLaunch() && getCallingActivity() == null) {
				// Reached only on a first launch with no calling activity; a caller waiting for a
				// result always takes openHomePage's RESULT_OK path.
				openGuide();
			} else {
				openHomePage();
			}
		} else if ("syncPushId".equals(threadName)) {
			MyApplication myApplication = (MyApplication) getApplication();
			// The services start only after the push-id sync reply arrives.
			myApplication.startServices();
		}
	}
}
