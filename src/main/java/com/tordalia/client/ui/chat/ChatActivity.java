/*
 * Shows one conversation as a cursor-backed list and sends new lines through ChatConnection. The
 * jid comes from the intent data and the account from AccountPrefs. Each reload first marks this
 * conversation's unread rows read and then queries them, so opening the screen or any change to
 * the messages clears the unread count. The observer is registered only between onResume and
 * onPause; changes made while the screen is hidden are picked up by the reload in onResume.
 */
package com.tordalia.client.ui.chat;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.ChatConnection;
import com.tordalia.client.data.ChatProvider;
import com.tordalia.client.util.NearbyNavigator;

/**
 * The conversation with one jid (the intent's data): its messages, oldest first, and a box to send
 * one. Opening it marks the received messages read.
 */
public class ChatActivity extends BaseActivtiy implements View.OnClickListener {
	public static final String EXTRA_NICKNAME = "nickname";

	private String jid;
	private String user;
	private EditText inputView;
	private SimpleCursorAdapter adapter;
	/**
	 * The Handler is created with the activity on the main thread, so onChange runs there and can
	 * touch the adapter.
	 */
	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			reload();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		// The intent must carry data; getData returning null would throw here.
		jid = getIntent().getData().toString();
		user = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(this)).user;
		String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
		// An empty or missing nickname extra falls back to NearbyNavigator.getNickname for the
		// jid.
		setTitleText(TextUtils.isEmpty(nickname) ? NearbyNavigator.getNickname(jid) : nickname);
		inputView = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		// The cursor starts null until reload supplies one; only the message column is bound, and
		// the binder reads from_me from the same row.
		adapter = new SimpleCursorAdapter(this, R.layout.chat_message_item, null, new String[] { "message" },
				new int[] { R.id.chat_message_text }, 0);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int column) {
				// Own messages stand on the right, received ones on the left.
				TextView text = (TextView) view;
				text.setText(cursor.getString(column));
				// getColumnIndex finds from_me only because reload's projection includes it.
				text.setGravity(cursor.getInt(cursor.getColumnIndex("from_me")) == 1 ? Gravity.RIGHT : Gravity.LEFT);
				return true;
			}
		});
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reload();
		// Registering after reload keeps reload's own update from triggering a second reload
		// straight away; notifyForDescendants also covers URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, observer);
	}

	@Override
	protected void onPause() {
		getContentResolver().unregisterContentObserver(observer);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// changeCursor closes the previous cursor, so passing null releases the last query.
		adapter.changeCursor(null);
		super.onDestroy();
	}

	final void reload() {
		ContentValues read = new ContentValues();
		read.put("read", 1);
		// The update notifies and the observer calls reload again, but on that pass no rows match
		// read = 0, ChatProvider sends no notice, and the round ends.
		getContentResolver().update(ChatProvider.CONTENT_URI, read, "user = ? AND jid = ? AND read = 0", new String[] { user, jid });
		// pid is aliased to _id because the cursor adapter needs an _id column; sorting by date
		// and then pid keeps messages from the same millisecond in insertion order.
		Cursor cursor = getContentResolver().query(ChatProvider.MESSAGES_URI, new String[] { "pid AS _id", "message", "from_me" },
				"user = ? AND jid = ?", new String[] { user, jid }, "date, pid");
		adapter.changeCursor(cursor);
	}

	@Override
	public void onClick(View v) {
		String text = inputView.getText().toString().trim();
		// Whitespace-only input sends nothing; the insert done by send notifies the observer, so
		// the new line appears through reload.
		if (text.length() > 0) {
			ChatConnection.getInstance(this).send(jid, text);
			inputView.setText("");
		}
	}
}
