/*
 * Stores each contact's Card XML in a local SQLite table named vcard, one row per jid, using the
 * database handle that BaseDatabase provides. saveVCard writes rows, while hasVCard and getVCard
 * read them by jid.
 */
package com.tordalia.client.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.tordalia.app.database.BaseDatabase;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.oxygen.util.Logger;

public class VCardDbHelper extends BaseDatabase {

	@Override
	protected String[] getCreateSql() {
		// ON CONFLICT REPLACE on jid makes an insert for an existing jid replace its row, so
		// saveVCard also serves as an update.
		return new String[] { "create table if not exists vcard "
				+ "(_id Integer primary key AUTOINCREMENT, jid TEXT UNIQUE ON CONFLICT REPLACE, username TEXT,vcard TEXT)" };
	}

	@Override
	protected String[] getDropSql() {
		return new String[] { "Drop table if exists vcard" };
	}

	public boolean hasVCard(String jid) {
		Cursor cursor = database.query("vcard", null, " jid=?", new String[] { jid }, null, null, null);
		manageCursor(cursor);
		return cursor.getCount() > 0;
	}

	public String getVCard(String jid) {
		Cursor cursor = database.query("vcard", null, " jid=?", new String[] { jid }, null, null, null);
		manageCursor(cursor);
		// An empty string is returned when no row matches the jid.
		String vCardStr = "";
		while (cursor.moveToNext()) {
			vCardStr = cursor.getString(cursor.getColumnIndex("vcard"));
		}
		return vCardStr;
	}

	public void saveVCard(String jid, String username, Card card) {
		database.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("jid", jid);
			contentValues.put("username", username);
			contentValues.put("vcard", card.toXML());
			// If anything here throws, setTransactionSuccessful is skipped, so endTransaction
			// rolls the insert back; the exception is only printed.
			long id = database.insert("vcard", null, contentValues);
			database.setTransactionSuccessful();
			Logger.info("VCardLocalDBHelper", "insert id=" + id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.endTransaction();
	}

	@Override
	protected String getDatabaseName() {
		return "vcard";
	}

	@Override
	protected int getVersion() {
		return 1;
	}

	@Override
	protected String getDatabaseTag() {
		return "vcard";
	}

}
