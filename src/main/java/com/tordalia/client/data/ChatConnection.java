/*
 * Keeps one process-wide connection in a static field, guarded by the class lock. start closes the
 * old connection, reads the saved account and registers a new session with XmppServer. getInstance
 * reopens the connection whenever the saved account has changed. Outgoing text is stored in
 * ChatProvider before it is sent, and incoming text arrives through onMessage and is stored the
 * same way, so both sides of a conversation share one table.
 */
package com.tordalia.client.data;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordalia.client.iqprovider.Card;

import xmpp.XmppServer;

/**
 * The signed-in account's chat connection: sends messages, and stores what it sends and receives
 * in ChatProvider. MyApplication.startServices/stopServices open and close it.
 */
public class ChatConnection implements XmppServer.Session {
	/**
	 * Null when no account is saved or after stop; only synchronized static methods touch it.
	 */
	private static ChatConnection current;
	private final Context context;
	private final String user;

	private ChatConnection(Context context, String user) {
		// The application context is kept so that the static connection holds no activity.
		this.context = context.getApplicationContext();
		this.user = user;
	}

	/**
	 * Opens the connection of the account saved in AccountPrefs, closing any other one first, and
	 * sets up the account's card.
	 */
	public static synchronized ChatConnection start(Context context) {
		stop();
		String user = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(context)).user;
		// With no saved account, current stays null after the stop above, and start returns null.
		if (!TextUtils.isEmpty(user)) {
			current = new ChatConnection(context, user);
			XmppServer.connect(user, current);
			// The account's own card: the stored one, else a new one; writeCard fills its defaults and cars.
			CardManager.setCardKey(user);
			Card card = CardManager.getInstance().getCard(context);
			CardManager.getInstance().writeCard(context, card != null ? card : new Card());
		}
		return current;
	}

	public static synchronized void stop() {
		if (current != null) {
			XmppServer.disconnect(current.user, current);
			current = null;
		}
	}

	/**
	 * The open connection of the current account, opened now if there is none.
	 */
	public static synchronized ChatConnection getInstance(Context context) {
		String user = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(context)).user;
		// A different saved account, such as after signing in as someone else, replaces the
		// connection; the same account reuses it.
		if (current == null || !current.user.equals(user)) {
			start(context);
		}
		return current;
	}

	public void send(String jid, String body) {
		// The row is written before XmppServer.send runs, so the message is stored locally
		// whatever the send does.
		store(jid, body, System.currentTimeMillis(), 1);
		XmppServer.send(user, jid, body);
	}

	@Override
	public void onMessage(String from, String body, long date) {
		store(from, body, date, 0);
	}

	private void store(String jid, String body, long date, int fromMe) {
		ContentValues values = new ContentValues();
		values.put("user", user);
		values.put("jid", jid);
		values.put("message", body);
		values.put("date", date);
		values.put("from_me", fromMe);
		// read mirrors from_me: own messages (1) start read and received ones (0) start unread,
		// until ChatActivity marks them read.
		values.put("read", fromMe);
		context.getContentResolver().insert(ChatProvider.CONTENT_URI, values);
	}
}
