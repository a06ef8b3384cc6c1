/*
 * A dialog listing stores for a given authId, fetched on demand. Callers construct it, optionally
 * set a ShopSelectListener, and call loadShops, which clears the list, shows the loading footer
 * and posts a request whose ShopListHandler fills shops. Tapping a row reports it and closes the
 * dialog.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ShopBean;
import com.tordalia.app.net.OFNetHandler;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

public class ShopSelectDialog extends Dialog {

	Context context;
	String authId;
	ShopSelectListener listener;
	TextView titleView;
	ListView listView;
	ShopListAdapter adapter;
	MyFootView footView;

	ArrayList<ShopItem> shops = new ArrayList<ShopItem>();

	public ShopSelectDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		this.context = context;

		setContentView(R.layout.dialog_list);
		setCanceledOnTouchOutside(true);

		titleView = (TextView) findViewById(R.id.dialogtitle);
		titleView.setText("请选择4S店");
		listView = (ListView) findViewById(R.id.listview);
		footView = new MyFootView(context);
		
		adapter = new ShopListAdapter(this);
		// The footer is added before setAdapter, which older Android versions require for list
		// footers, and is not selectable.
		listView.addFooterView(footView,null,false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShopItemClickListener(this));
	}

	public void setOnShopSelectListener(ShopSelectListener listener) {
		this.listener = listener;
	}

	public void loadShops(String authId) {
		this.authId = authId;
		// Remove then add, so exactly one footer shows during a reload whether an earlier load
		// removed it or left it attached.
		listView.removeFooterView(footView);
		listView.addFooterView(footView,null,false);
		shops.clear();
		adapter.notifyDataSetChanged();
		
		String postData = PackagePostData.appAuthListForBenz(
				MyApplication.getUserInfo().userId, authId);

		ThreadGroup threadGroup = new ThreadGroup(getClass().getName());
		OFNetHandler mHandler = new ShopListHandler(this);
		OFNetWorkThread mNetWorkThread = new OFNetWorkThread(threadGroup,
				"appAuthListForBenz", mHandler);
		mNetWorkThread.post(MyApplication.serverUrl, ShopBean.class,
				postData, null);
	}
}
