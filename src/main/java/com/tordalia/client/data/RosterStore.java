/*
 * Reads roster rows for the signed-in account through the RosterProvider content URI, filtering by
 * the user value from AccountPrefs. It offers a membership check, a single-contact lookup, the
 * jids that carry info, and a list built from a caller-chosen selection. Each method closes its
 * cursor before returning its result.
 */
package com.tordalia.client.data;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.tordalia.app.utils.DownloadUtils;
import com.tordalia.client.data.model.RosterContact;

import java.util.ArrayList;
import java.util.List;

public class RosterStore {
	/**
	 * Projection holding only the jid column, so getInfoJids reads it at index 0.
	 */
	private static final String[] jidColumns = new String[] { "jid" };
	private Context context;
	private AccountPrefs prefs;

	public RosterStore(Context context) {
		this.context = context;
		this.prefs = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(this.context));
	}

	public static boolean isInRoster(Context context, String jid) {
		AccountPrefs accountPrefs = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(context));
		// This is a substring test against the account's own jid. With own jid "alice@host", both
		// "alice@host" and "alice" return true without any query.
		if (accountPrefs.jid.contains(jid)) {
			return true;
		}

		Cursor c = context.getContentResolver().query(
				RosterProvider.ROSTER_URI,
				null,
				"jid = ? AND user = ? ",
				new String[] { jid, accountPrefs.user }, null);

		// Any matching row for this account counts as membership.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public RosterContact getContact(String jid) {
		Cursor c = context.getContentResolver().query(RosterProvider.ROSTER_URI, RosterColumns.getProjection(),
				"jid = ? AND user = ?", new String[] { jid, prefs.user },
				null);
		c.moveToFirst();

		RosterContact contact = null;
		if (!c.isAfterLast()) {
			// Columns 2, 3, 4 and 7 of RosterColumns.getProjection() feed RosterContact.create.
			// Only the first matching row is used, and null is returned when no row matches.
			contact = RosterContact.create(c.getString(2), c.getString(3), c.getString(4), c.getString(7));
		}
		c.close();
		return contact;
	}

	public List<String> getInfoJids() {
		List<String> jids = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(RosterProvider.ROSTER_URI, jidColumns,
				"user = ? AND info IS NOT NULL ",
				new String[] { this.prefs.user }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			jids.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		return jids;
	}

	public List<RosterContact> queryRoster(String selection, String[] selectionArgs, String sort) {
		Cursor c = context.getContentResolver().query(RosterProvider.ROSTER_URI, RosterColumns.getProjection(),
				selection, selectionArgs, sort);

		List<RosterContact> result = new ArrayList<RosterContact>();

		c.moveToFirst();
		while (!c.isAfterLast()) {
			RosterContact contact = RosterContact.create(c.getString(2), c.getString(3), c.getString(4), c.getString(7));
			// RosterComparator orders contacts by this sort key, which is derived from the
			// nickname; getContact does not set it.
			contact.setSortName(DownloadUtils.toSortKey(contact.getNickname()));
			result.add(contact);
			c.moveToNext();
		}
		c.close();
		return result;
	}
}
