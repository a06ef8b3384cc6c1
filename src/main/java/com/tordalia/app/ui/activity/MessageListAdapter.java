/*
 * Backed by an internal list that callers fill through getList; the adapter never adds items
 * itself, so whoever changes the list must then call notifyDataSetChanged for the rows to update.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.bean.MsgListPageBean;

import java.util.ArrayList;

/**
 * The rows of a message list: each message's text and time, in the order the pages arrived.
 */
class MessageListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<MsgListPageBean.MsgItem> list = new ArrayList<MsgListPageBean.MsgItem>();

	/**
	 * The activity argument is not kept; only the context's inflater is stored.
	 */
	MessageListAdapter(Context context, MessageListActivity activity) {
		inflater = LayoutInflater.from(context);
	}

	ArrayList<MsgListPageBean.MsgItem> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MsgListPageBean.MsgItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so an id does not stay with its message when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both text fields are overwritten every time, so no
		// old text survives.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_list_item, parent, false);
		}
		MsgListPageBean.MsgItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.message_text)).setText(item.msg);
		((TextView) convertView.findViewById(R.id.message_time)).setText(item.time);
		return convertView;
	}
}
