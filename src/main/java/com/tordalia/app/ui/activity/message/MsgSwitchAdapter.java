/*
 * Keeps no list of its own: rows are MsgServiceType.values() in declaration order, and all the
 * state it shows or changes lives on those constants. setSwitchEnabled only stores the mode, so
 * rows already drawn keep the old mode until the list redraws them.
 */
package com.tordalia.app.ui.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * One row per MsgServiceType: its title and unread count, or, while switching is enabled, its
 * push switch, which writes "1" or "0" into the type's send state.
 */
public class MsgSwitchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private boolean switchEnabled;

	public MsgSwitchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setSwitchEnabled(boolean enabled) {
		switchEnabled = enabled;
	}

	@Override
	public int getCount() {
		return MsgServiceType.values().length;
	}

	@Override
	public MsgServiceType getItem(int position) {
		return MsgServiceType.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msgtype_item, parent, false);
		}
		final MsgServiceType type = getItem(position);
		((TextView) convertView.findViewById(R.id.msgtype_title)).setText(type.getTitleRes());
		TextView countView = (TextView) convertView.findViewById(R.id.msgtype_count);
		countView.setText(String.valueOf(type.getUnreadCount()));
		// The count shows only outside switch mode and only when it is above zero; a type with 0
		// unread shows no count.
		countView.setVisibility(!switchEnabled && type.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		CheckBox switchBox = (CheckBox) convertView.findViewById(R.id.msgtype_switch);
		// Detached first because a recycled row still holds the listener of the type it showed
		// before. setChecked would fire that listener and write this row's state into the other
		// type.
		switchBox.setOnCheckedChangeListener(null);
		switchBox.setChecked("1".equals(type.getSendState()));
		switchBox.setVisibility(switchEnabled ? View.VISIBLE : View.GONE);
		switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				type.setSendState(checked ? "1" : "0");
			}
		});
		return convertView;
	}
}
