/*
 * Backs a list view with one row for each conversation. setMessages hands in the list, and
 * getCount, getItem and getView read it by position. getView fills either a recycled row or a
 * newly inflated one from a single MessageItem. The list is held by reference, so changes to it
 * show on the next redraw.
 */
package com.tordalia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.client.loader.MessageItem;

import java.util.List;

/**
 * One row a conversation: name, last message, time and the unread count (hidden at 0).
 */
public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MessageItem> messages;

	public MessageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setMessages(List<MessageItem> messages) {
		this.messages = messages;
	}

	public MessageItem getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before setMessages is called;
		// getMessage and getView read the list without this check.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full below, so no text from its previous conversation
		// stays.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.chat_time_message_item, parent, false);
		MessageItem item = messages.get(position);
		((TextView) view.findViewById(R.id.chat_item_name)).setText(item.getNickname());
		((TextView) view.findViewById(R.id.chat_item_message)).setText(item.getMessage());
		((TextView) view.findViewById(R.id.chat_item_date)).setText(item.getDate());
		TextView count = (TextView) view.findViewById(R.id.chat_item_unread);
		count.setText(String.valueOf(item.getUnreadCount()));
		// The count text is set even when hidden, and visibility is reset on every bind, so a
		// recycled row never keeps another row's badge.
		count.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
