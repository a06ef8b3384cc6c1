/*
 * Uses MessageTypeActivity's switching flag as a gate and its adapter to find the tapped type; the
 * type id is sent as a decimal string in the msgType extra.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.ui.activity.message.MsgServiceType;

/**
 * A tap on a message type opens its message list, except while the push switches are shown.
 */
class MsgTypeItemClickListener implements AdapterView.OnItemClickListener {
	final MessageTypeActivity activity;

	MsgTypeItemClickListener(MessageTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.switching) {
			MsgServiceType type = activity.adapter.getItem(position);
			Intent intent = new Intent(activity, MessageListActivity.class);
			intent.putExtra("msgType", String.valueOf(type.getTypeId()));
			activity.startActivity(intent);
		}
	}
}
