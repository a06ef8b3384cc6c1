/*
 * A ContentProvider over the SQLite file chat.db, whose messages table holds the lines of every
 * account, told apart by the user column. Queries go straight to the table, except CHATS_URI,
 * which groups the rows by jid. Every write notifies CONTENT_URI and every cursor watches it, so
 * open lists refresh after any insert, delete or update. The same helper class also creates the
 * roster table used by RosterProvider.
 */
package com.tordalia.client.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the chat messages of every account on this device. MESSAGES_URI (== CONTENT_URI) gives
 * the messages (pid, user, jid, message, date, from_me, read); CHATS_URI gives one row a
 * conversation with its latest message, newest first.
 */
public class ChatProvider extends ContentProvider {
	public static final String AUTHORITY = "com.tordalia.client.chat";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
	public static final Uri MESSAGES_URI = CONTENT_URI;
	public static final Uri CHATS_URI = Uri.parse("content://" + AUTHORITY + "/chats");
	private static final String TABLE = "messages";

	private SQLiteOpenHelper helper;

	/**
	 * RosterProvider opens the same file through this class, so the schema of both tables is
	 * defined here.
	 */
	static class ChatDatabase extends SQLiteOpenHelper {
		ChatDatabase(Context context) {
			super(context, "chat.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table messages (pid integer primary key autoincrement, user text, jid text, message text, "
					+ "date integer, from_me integer default 0, read integer default 0)");
			db.execSQL("create table roster (_id integer primary key autoincrement, user text, jid text, nickname text, "
					+ "groupname text, status text, info text, avatar text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new ChatDatabase(getContext());
		return true;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c;
		// Only the path is compared, and projection and sortOrder are ignored for chats; the
		// caller's selection goes in before group by, so for example "user = ?" limits the list to
		// one account.
		if (CHATS_URI.getPath().equals(uri.getPath())) {
			// max(date) makes the bare columns come from each conversation's newest row.
			c = db.rawQuery("select max(pid) as _id, jid, message, max(date) as date from messages"
					+ (selection == null ? "" : " where " + selection) + " group by jid order by date desc", selectionArgs);
		} else {
			// Without a sortOrder, messages come oldest first by date.
			c = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder == null ? "date" : sortOrder);
		}
		// Both kinds of cursor watch CONTENT_URI, the URI every write below notifies.
		c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A date supplied by the caller is kept; ChatConnection always supplies one.
		if (!values.containsKey("date")) {
			values.put("date", System.currentTimeMillis());
		}
		// The uri argument is never checked, so writes through either URI go to the messages
		// table.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		// Notifying only when a row changed lets ChatActivity's reload, which runs this update,
		// end its observer round once nothing is left unread.
		if (n > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
