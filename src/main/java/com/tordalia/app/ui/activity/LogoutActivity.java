/*
 * Lists the accounts saved in LoginUserDatabase and switches between them. onCreate loads the list
 * once into AccountAdapter and attaches the click, long-click and add-account listeners. A switch
 * signs in under "signin" with currentUser's stored credentials. On success the profile is saved
 * through LoginActivity.saveLoginInfo, the session cache is cleared and the home page reopened; an
 * errored or failed sign-in opens the login screen instead. The push-id sync that follows restarts
 * the application services.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.database.LoginUser;
import com.tordalia.app.database.LoginUserDatabase;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.oxygen.widget.ConfirmDialog;

import java.util.ArrayList;

/**
 * 帐号管理页面
 */
public class LogoutActivity extends BaseActivtiy {
	private ListView userListView;
	ArrayList<LoginUser> accounts; // 已登录用过的的帐号，id ＋ pwd
	AccountAdapter accountAdapter;
	/**
	 * The account being signed into; it must be set before a "signin" reply arrives, because
	 * uiSuccess reads its name and password.
	 */
	LoginUser currentUser;
	/**
	 * Reused for every read and write, each one wrapped in open and close.
	 */
	LoginUserDatabase accountManager;
	/**
	 * Built on first use and reused afterwards.
	 */
	ConfirmDialog deleteDialog;

	void startLogin(boolean aBack) {
		Intent intent = new Intent(this, LoginActivity.class);
		// isBack tells LoginActivity whether back should just return here instead of asking for a
		// double press to exit.
		intent.putExtra("isBack", aBack);
		startActivity(intent);
	}

	public void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this);
			deleteDialog.setTitleRes(R.string.remind);
			deleteDialog.setMessageRes(R.string.isdelaccount);
			deleteDialog.setOnConfirmListener(new DeleteAccountConfirmListener(this));
		}
		deleteDialog.show();
	}

	public void syncPushId() {
		String pushId = MyApplication.getUserInfo().pushId;
		String postData = PackagePostData.syncPushId(MyApplication.getUserInfo().userId, pushId, 0);
		netPostToUrl("", "syncPushId", MyApplication.pushServerUrl, postData, null, null);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		// Only sign-in errors are acted on, and super is not called, so other errors get no
		// default handling here.
		if (netMessage.threadName.equals("signin")) {
			startActivity(new Intent(LogoutActivity.this, LoginActivity.class));
		}
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("signin")) {
			startActivity(new Intent(LogoutActivity.this, LoginActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout);
		setTitleText(getString(R.string.accountmag));
		setRightButton(R.string.addaccount, new AddAccountListener(this));
		userListView = (ListView) findViewById(R.id.userlist);
		accountManager = new LoginUserDatabase();

		accountManager.open(this);
		accounts = accountManager.getLoginUsers();
		accountManager.close();
		accountAdapter = new AccountAdapter(this, accounts);
		userListView.setAdapter(accountAdapter);
		userListView.setOnItemClickListener(new AccountItemClickListener(this));
		userListView.setOnItemLongClickListener(new AccountItemLongClickListener(this));
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("signin")) {
			LoginActivity.saveLoginInfo((SigninBean) netMessage.responsebean, this, currentUser.getUserName(),
				currentUser.getPassword());
			accountManager.open(this);
			accountManager.saveLogin(currentUser);
			accountManager.close();

			// Refreshes the list after the save; accounts is the list loaded in onCreate and is
			// not reloaded here.
			accountAdapter.notifyDataSetChanged();
			syncPushId();
			// The shared session cache is emptied on every account switch.
			MyApplication.sessionCache.clear();
			AccountPrefs.saveAccount(getBaseContext(), currentUser.getUserName());

			Intent intent = new Intent(LogoutActivity.this, HomePageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (netMessage.threadName.equals("syncPushId")) {
			MyApplication myApplication = (MyApplication) getApplication();
			// Stopped and then started, so services already running are restarted after the
			// switch.
			myApplication.stopServices();
			myApplication.startServices();
		}
	}
}
