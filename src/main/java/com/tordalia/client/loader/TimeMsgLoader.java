/*
 * Builds the conversation list for the signed-in account off the main thread. Each row of the
 * chats table becomes a MessageItem holding its last message, a formatted date, a count of unread
 * incoming messages taken from the messages table, and a display name. Results are cached and
 * redelivered the same way RostersLoader does, and onMessagesLoaded is an overridable hook.
 */
package com.tordalia.client.loader;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.tordalia.app.utils.CommonUtils;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.CardStore;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.data.RosterStore;
import com.tordalia.client.data.model.RosterContact;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.util.NearbyNavigator;

import java.util.ArrayList;
import java.util.List;

public class TimeMsgLoader extends AsyncTaskLoader {
	private Context context;
	private AccountPrefs prefs;
	private List<MessageItem> messages;

	public TimeMsgLoader(Context context) {
		super(context);
		this.context = context;
		prefs = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(context));
	}

	@Override
	protected void onStartLoading() {
		if (messages != null) {
			deliverMessages(messages);
		}

		if (takeContentChanged() || messages == null) {
			forceLoad();
		}
	}

	public void deliverMessages(List<MessageItem> result) {
		if (isReset()) {
			if (result != null)
				onMessagesLoaded(result);
		}
		this.messages = result;

		if (isStarted()) {
			super.deliverResult(result);
		}

		if (result != null) {
			onMessagesLoaded(result);
		}
	}

	protected void onMessagesLoaded(List<MessageItem> result) {
	}

	@Override
	public Object loadInBackground() {
		return loadMessages();
	}

	public List<MessageItem> loadMessages() {
		List<MessageItem> result = new ArrayList<MessageItem>();

		CardStore cardStore = new CardStore(context);
		// No sort order is given, so chats arrive in the provider's default order.
		Cursor cursor = context.getContentResolver().query(ChatProvider.CHATS_URI, null, "user = ?", new String[] { prefs.user }, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MessageItem item = new MessageItem();
			String jid = cursor.getString(cursor.getColumnIndex("jid"));
			item.setJid(jid);
			item.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			// The date column holds a long timestamp, which CommonUtils.formatDate turns into
			// display text.
			long ts = cursor.getLong(cursor.getColumnIndex("date"));
			item.setDate(CommonUtils.formatDate(ts));

			// Unread incoming messages of this conversation
			String where = "user = ? AND jid = ? AND from_me = 0 AND read = 0";
			// Counting pid returns a single row holding the total, read at index 0. For a chat
			// with three unread incoming messages it yields 3.
			String[] projection = { "count(pid)" };

			Cursor countCursor = context.getContentResolver().query(ChatProvider.MESSAGES_URI, projection, where,
					new String[] { prefs.user, jid }, null);
			countCursor.moveToFirst();
			item.setUnreadCount(countCursor.getInt(0));
			countCursor.close();

			// The display name falls back in this order: the roster nickname, then the nickname on
			// a stored card, then one derived from the jid by NearbyNavigator.getNickname.
			RosterContact rosterContact = new RosterStore(context).getContact(jid);
			if (rosterContact != null) {
				// The item's jid is replaced with the roster contact's own jid value.
				item.setJid(rosterContact.getJid());
				item.setNickname(rosterContact.getNickname());
			} else {
				Card card = cardStore.getCard(jid);
				if (card != null) {
					item.setCard(card);
					item.setNickname(card.getNickName());
				} else {
					item.setNickname(NearbyNavigator.getNickname(jid));
				}
			}

			result.add(item);
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}

	@Override
	public void deliverResult(Object result) {
		deliverMessages((List<MessageItem>) result);
	}
}
