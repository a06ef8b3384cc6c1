/*
 * Shows a paged list of messages of one type, passed as the "msgType" intent extra. initMsgType
 * sets the title for that type and zeroes its unread count. loadMsgListPage requests a page with
 * the current pageNo, and uiSuccess appends the items, stores pageNo and pages from the response
 * and updates the footer. For type "23" the items get a click listener, and the response to
 * loadPickMeUpDetail opens PickedMeLocationMapActivity with the route coordinates. Responses are
 * told apart by threadName.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MsgListPageBean;
import com.tordalia.app.bean.MsgListPageBean.MsgItem;
import com.tordalia.app.bean.PickMeUpDetailBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.MsgServiceType;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;

public class MessageListActivity extends BaseActivtiy {
	ListView listView;
	MessageListAdapter adapter;
	MyFootView footView;
	/**
	 * pageNo and pages are overwritten by each list response.
	 */
	int pageNo;
	int pages;
	/**
	 * Set in uiFinish once any request finishes.
	 */
	boolean loaded;
	String msgType, vehicleId;

	private void initMsgType() {
		int msgTypeInt = 0;
		
		try {
			// A missing or non-numeric type falls back to 0 for the title lookup.
			msgTypeInt = Integer.parseInt(msgType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		setHeaderTitle(MsgServiceType.titleOf(msgTypeInt));
		// Opening a type counts its messages as read: the shared count for this type is set to 0
		// and the totals are refreshed.
		MyApplication.msgCountMap.put(msgType, 0);
		MyApplication.refreshMsgCount();
	}

	void loadPickMeUpDetail(String recdId) {

		// Kept so the detail response can pass the record id on to the map screen.
		this.recdId = recdId;
		sendRequest("pickMeUpDetail", PackagePostData.pickMeUpDetail(recdId), PickMeUpDetailBean.class);
	}

	private String recdId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagetypelist);
		msgType = getIntent().getStringExtra("msgType");
		initMsgType();
			listView = (ListView) findViewById(R.id.listView1);
		adapter = new MessageListAdapter(this, this);
		footView = new MyFootView(this);
		// Added before setAdapter and not selectable, so the footer shows loading or status text
		// without acting as an item.
		listView.addFooterView(footView, null, false);
		listView.setAdapter(adapter);
		if ("23".equals(msgType)) {
			listView.setOnItemClickListener(new MessageItemClickListener(this));
		}
		listView.setOnScrollListener(new MessageScrollListener(this));
		loadMsgListPage();
	}

	final void loadMsgListPage() {
		footView.showLoading();
		sendRequest("msgListPage", PackagePostData.msgListPage(msgType, pageNo), MsgListPageBean.class);
	}

	@Override
	public void uiError(OFNetMessage message) {
		footView.showMessage(message.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		footView.showMessage(message.errors);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		if ("msgListPage".equals(message.threadName)) {
			MsgListPageBean bean = (MsgListPageBean) message.responsebean;
			this.pageNo = bean.pageNo;
			this.pages = bean.pages;
			// Items are appended, so each page extends the list rather than replacing it.
			for (MsgListPageBean.MsgItem item : bean.detail.msgList) {
				adapter.getList().add(item);
			}
			// Any non-empty page removes the footer; an empty page keeps it and shows the no-data
			// text.
			if (bean.detail.msgList.size() > 0) {
				listView.removeFooterView(footView);
			} else {
				footView.showMessage(getString(R.string.no_data));
			}
			adapter.notifyDataSetChanged();
		} else if ("pickMeUpDetail".equals(message.threadName)) {
			final PickMeUpDetailBean bean = (PickMeUpDetailBean) message.responsebean;
			Intent intent = new Intent(this, PickedMeLocationMapActivity.class);
			intent.putExtra("title", getString(R.string.pickedme_msg));
			intent.putExtra("where", "where");
			intent.putExtra("recdId", recdId);
			intent.putExtra("vechid", vehicleId);
			intent.putExtra("toLon", bean.detail.toLon);
			intent.putExtra("toLat", bean.detail.toLat);
			intent.putExtra("fromLon", bean.detail.fromLon);
			intent.putExtra("fromLat", bean.detail.fromLat);
			startActivity(intent);
		}
	}

	@Override
	public void uiFinish(OFNetMessage message) {
		super.uiFinish(message);
		this.loaded = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the new extras.
		setIntent(intent);
		msgType = getIntent().getStringExtra("msgType");
		// Only the title and unread count follow the new type here; no new list request is sent.
		initMsgType();
	}
}
