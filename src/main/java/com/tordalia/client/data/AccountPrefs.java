/*
 * Reads the chat account from SharedPreferences once, at construction; saveAccount writes the name
 * that later instances read back. username, user and jid all hold that same saved name.
 */
package com.tordalia.client.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The signed-in account as the chat part sees it: the name saved at sign-in keys its roster, messages
 * and card; the nickname is the one the profile gave.
 */
public class AccountPrefs {
	private static final String KEY_ACCOUNT = "chatAccount";
	public String username;
	public String user;
	public String jid;
	public String nickname;

	public AccountPrefs(SharedPreferences prefs) {
		// Missing keys give empty strings rather than null, which is why callers test with
		// isEmpty.
		username = prefs.getString(KEY_ACCOUNT, "");
		user = username;
		jid = username;
		nickname = prefs.getString("nickName", "");
	}

	public static void saveAccount(Context context, String name) {
		// commit writes synchronously, so an AccountPrefs built right afterwards sees the new
		// name.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ACCOUNT, name).commit();
	}
}
