/*
 * Exposes the roster table that ChatProvider.ChatDatabase creates in the same database file.
 * query, insert, delete and update pass straight through to SQLite, and the uri argument is never
 * inspected. Every write notifies ROSTER_URI, and every cursor watches it.
 */
package com.tordalia.client.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Each account's roster (the contacts the chat connection reports), in the chat database.
 * Columns: see RosterColumns.
 */
public class RosterProvider extends ContentProvider {
	public static final String AUTHORITY = "com.tordalia.client.roster";
	public static final Uri ROSTER_URI = Uri.parse("content://" + AUTHORITY + "/roster");

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// This is a second helper on the same file; whichever provider opens it first runs
		// ChatDatabase.onCreate, which creates both tables.
		helper = new ChatProvider.ChatDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No default order is given: rows come back in SQLite's order unless sortOrder is passed.
		Cursor c = helper.getReadableDatabase().query("roster", projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), ROSTER_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("roster", null, values);
		getContext().getContentResolver().notifyChange(ROSTER_URI, null);
		// The new row id is appended to ROSTER_URI.
		return Uri.withAppendedPath(ROSTER_URI, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete("roster", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(ROSTER_URI, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update("roster", values, selection, selectionArgs);
		// Unlike ChatProvider.update, this notifies even when no row changed.
		getContext().getContentResolver().notifyChange(ROSTER_URI, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
