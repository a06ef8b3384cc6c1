/*
 * Settings screen. onCreate looks up each SettingItem, registers this activity as its click
 * listener, and fills in the account label and version text. onClick compares the clicked view's
 * id with each item's id in turn and starts the matching screen, or opens sharing. Every item
 * field must be assigned in onCreate before any click arrives, because onClick reads them all.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.activity.box.InsureWebActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SettingItem;
import com.tordalia.app.utils.CommonUtils;

/**
 * Acts as the single click listener for all nine setting items.
 */
public class SettingActivity extends BaseActivtiy implements View.OnClickListener {

	private SettingItem userInfoItem;
	private SettingItem helpItem;
	private SettingItem aboutItem;
	private SettingItem carManagerItem;
	private SettingItem serviceItem;
	private SettingItem recommendAppItem;
	private SettingItem complaintItem;
	private SettingItem accountItem;
	private SettingItem shareItem;

	@Override
	public void onClick(View view) {
		// Ids are checked from top to bottom and the first match wins; a view that matches no item
		// does nothing.
		if (view.getId() == carManagerItem.getId()) {
			startActivity(new Intent(SettingActivity.this, CarBindActivity.class));
		} else if (view.getId() == userInfoItem.getId()) {
			startActivity(new Intent(SettingActivity.this, UserInfoSetActivity.class));
		} else if (view.getId() == helpItem.getId()) {
			Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
			intent.putExtra("enter", "help");
			startActivity(intent);
		} else if (view.getId() == aboutItem.getId()) {
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
		} else if (view.getId() == serviceItem.getId()) {
			Intent intent = new Intent(SettingActivity.this, HelpServiceActivity.class);
			intent.putExtra("requested_page_key", "0");
			startActivity(intent);
		}else if (view.getId() == complaintItem.getId()) {
			Intent intent = new Intent(SettingActivity.this, ComplaintActivity.class);
			// The "1" value goes under ComplaintActivity.extraKey, not under a literal key.
			intent.putExtra(ComplaintActivity.extraKey, "1");
			startActivity(intent);
		}
		else if (view.getId() == recommendAppItem.getId()) {
			// Opens a fixed web page inside InsureWebActivity, with the page title taken from a
			// string resource.
			Intent intent = new Intent(SettingActivity.this, InsureWebActivity.class);
			intent.putExtra("title", getString(R.string.recommendApp));
			intent.putExtra("url", "http://wap.carservice.example/applist.html");
			startActivity(intent);
		}else if (view.getId() == accountItem.getId()) {
			startActivity(new Intent(SettingActivity.this, LogoutActivity.class));
		}else if (view.getId() == shareItem.getId()) {
			// The share text comes from MyApplication.getShareInfo().content, and null is passed
			// as the third argument.
			CommonUtils.share(SettingActivity.this,getString(R.string.share),null,MyApplication.getShareInfo().content);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_main);
		setTitleText(getString(R.string.setting));
		//车辆绑定管理
		carManagerItem = (SettingItem) findViewById(R.id.carManager);
		carManagerItem.setOnClickListener(this);
		userInfoItem = (SettingItem) findViewById(R.id.userinfo);
		userInfoItem.setOnClickListener(this);
		//账号管理
		String s = getResources().getText(R.string.account).toString();
		accountItem = (SettingItem) findViewById(R.id.accountmanage);
		// MyApplication.getUserInfo() must be non-null when this screen opens.
		accountItem.setLeftText(String.format(s, MyApplication.getUserInfo().username));
		accountItem.setOnClickListener(this);
		//帮助
		helpItem = (SettingItem) findViewById(R.id.help);
		helpItem.setOnClickListener(this);
		//关于
		aboutItem = (SettingItem) findViewById(R.id.about);
		// The version label is the fixed text "V1.3", not a value read from the package.
		StringBuffer buffer = new StringBuffer();
		buffer.append("V").append("1.3");
		aboutItem.setRightText(buffer.toString());
		aboutItem.setOnClickListener(this);
		//客服
		serviceItem = (SettingItem) findViewById(R.id.service);
		serviceItem.setOnClickListener(this);
		//推荐应用			
		recommendAppItem = (SettingItem) findViewById(R.id.recommendApp);
		recommendAppItem.setOnClickListener(this);
		//投诉与建议
		complaintItem = (SettingItem) findViewById(R.id.complaintSelect);
		complaintItem.setOnClickListener(this);
		//分享
		shareItem = (SettingItem) findViewById(R.id.share);
		shareItem.setOnClickListener(this);
	}

}
