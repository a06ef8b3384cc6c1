/*
 * Lets the user see unread counts per message type and turn message sending on or off for each
 * type on the current car. The per-type state is held on the MsgServiceType entries.
 * originalStates is an index-aligned snapshot taken when getMsgRemind returns. saveSwitches sends
 * only the entries that differ from that snapshot, and an error or failure of that request puts
 * the snapshot back. onResume refreshes unread counts and registers MsgSwitchReceiver, and onPause
 * unregisters it.
 */
package com.tordalia.app.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.GetMsgRemindBean;
import com.tordalia.app.bean.GetMsgRemindBean.ServiceAttr;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.message.MsgServiceType;
import com.tordalia.app.ui.activity.message.MsgSwitchAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CarChangeListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeActivity extends BaseActivtiy implements CarChangeListener {
	MsgSwitchAdapter adapter;
	MsgSwitchReceiver switchReceiver;
	boolean switching = false;
	public static String SEND_MSG_ATTR_NAME = "IS_SEND_MSG";

	/**
	 * The elements hold the send state and unread count that the methods below read and write.
	 */
	private MsgServiceType[] serviceTypes = MsgServiceType.values();

	/**
	 * Same length and order as serviceTypes; it is filled by the getMsgRemind branch of uiSuccess
	 * and holds nulls until then.
	 */
	private String[] originalStates = new String[serviceTypes.length];

	void refreshStates() {
		for (int i = 0, size = serviceTypes.length; i < size; i++) {
			MsgServiceType serviceType = serviceTypes[i];
			int serviceTypeId = serviceType.getTypeId();
			int unreadCount = 0;
			// Types missing from the map count as 0 unread.
			if (MyApplication.msgCountMap.get(String.valueOf(serviceTypeId)) != null) {
				unreadCount = MyApplication.msgCountMap.get(String.valueOf(serviceTypeId));
			}
			serviceType.setUnreadCount(unreadCount);
		}
		// The switches stay locked until a getMsgRemind response enables them.
		adapter.setSwitchEnabled(false);
		adapter.notifyDataSetChanged();
	}

	public CarInfo car;

	final void requestMsgRemind() {
		// Without a car nothing is requested.
		if (car != null) {
			showProgress("", "getMsgRemind");
			sendRequest("getMsgRemind", PackagePostData.getMsgRemind(car.objId), GetMsgRemindBean.class);
		}
	}

	/**
	 * Compares the current send states with the snapshot, element by element, using Arrays.equals.
	 */
	private boolean isUnchanged() {
		String[] newStates = new String[serviceTypes.length];
		for (int i = 0; i < serviceTypes.length; ++i) {
			newStates[i] = serviceTypes[i].getSendState();
		}
		return Arrays.equals(originalStates, newStates);
	}

	final void saveSwitches() {
		if (car != null) {
			// Nothing changed, so the switches are locked again without any request.
			if (isUnchanged()) {
				adapter.setSwitchEnabled(false);
				adapter.notifyDataSetChanged();
			} else {
				JSONArray serviceList = new JSONArray();
				try {
					for (int i = 0; i < serviceTypes.length; i++) {
						MsgServiceType serviceType = serviceTypes[i];
						// Only changed types are sent: with states 0,1,0 against a snapshot of
						// 0,0,0, the list holds one object, for the second type, with
						// attributeValue "1".
						if (!serviceType.getSendState().equals(originalStates[i])) {
							JSONObject switchAttr = new JSONObject();
							switchAttr.put("serviceId", serviceType.getServiceId());
							switchAttr.put("attributeName", SEND_MSG_ATTR_NAME);
							switchAttr.put("attributeValue", serviceType.getSendState());
							serviceList.put(switchAttr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showProgress("", "switchMsgRemind");
				// No response bean class is given; the outcome is handled by threadName in
				// uiSuccess, uiError and uiFailure.
				sendRequest("switchMsgRemind", PackagePostData.switchMsgRemind(car.objId, serviceList), null);
			}
		}
	}

	/**
	 * Puts the snapshot back and locks the switches, undoing edits the server did not accept.
	 */
	private void restoreStates() {
		for (int i = 0; i < serviceTypes.length; ++i) {
			serviceTypes[i].setSendState(originalStates[i]);
		}
		adapter.setSwitchEnabled(false);
		adapter.notifyDataSetChanged();
	}

	private ListView listView;

	@Override
	public void onCarInfoChanged(CarInfo car) {
		this.car = car;
		requestMsgRemind();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagetypelist);
		setHeaderTitle(R.string.messagealert);
		car = MyApplication.getCurrentCar();
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new MsgSwitchAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MsgTypeItemClickListener(this));
		switchReceiver = new MsgSwitchReceiver(this);
		setRightButton(R.string.switchflag, new SwitchFlagClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (switchReceiver != null) {
			unregisterReceiver(switchReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MapHelper.setCarChangeListener(null);
		MapHelper.setRightText(R.string.switchflag);
		refreshStates();
		// Registered here and unregistered in onPause, so each resume and pause pair registers the
		// receiver once.
		registerReceiver(switchReceiver, new IntentFilter("com.tordalia.msg.receiver"));
	}

	@Override
	public void uiError(OFNetMessage message) {
		if ("switchMsgRemind".equals(message.threadName)) {
			// Only a failed switch save rolls the states back; other requests go straight to the
			// base handling.
			restoreStates();
		}
		super.uiError(message);
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		if ("switchMsgRemind".equals(message.threadName)) {
			restoreStates();
		}
		super.uiFailure(message);
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		if ("getMsgRemind".equals(message.threadName)) {
			GetMsgRemindBean remindBean = (GetMsgRemindBean) message.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> serviceAttrList = remindBean.detail.serviceAttrList;
			// "0" means the car has no service contract; the toast warns, but the states are still
			// filled below.
			if ("0".equals(remindBean.detail.existsContract)) {
				Toast.makeText(this, R.string.not_addservice_msg, Toast.LENGTH_SHORT).show();
			}
			for (int i = 0; i < serviceTypes.length; i++) {
				MsgServiceType serviceType = serviceTypes[i];
				// Each type defaults to "0" and takes the value of any attribute with a matching
				// numeric serviceId. With several matches the last one wins, and non-numeric ids
				// are skipped.
				serviceType.setSendState("0");
				for (GetMsgRemindBean.ServiceAttr serviceAttr : serviceAttrList) {
					try {
						int serviceId = Integer.parseInt(serviceAttr.serviceId);
						if (serviceType.getServiceId() == serviceId) {
							serviceType.setSendState(serviceAttr.attributeValue);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// The snapshot is taken after the merge, so it matches what the switches now show.
				originalStates[i] = serviceType.getSendState();
			}
			adapter.setSwitchEnabled(true);
			adapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(message.threadName)) {
			Toast.makeText(getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
			// Locks the switches after a successful save, as refreshStates does.
			adapter.setSwitchEnabled(false);
			adapter.notifyDataSetChanged();
		}
	}
}
