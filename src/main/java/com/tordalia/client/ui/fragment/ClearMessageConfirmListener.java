/*
 * Deletes through ChatProvider with user set to the saved account, so other accounts' messages on
 * the device stay. The delete notifies CONTENT_URI, so open chat screens refresh, and a toast then
 * confirms.
 */
package com.tordalia.client.ui.fragment;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.ChatProvider;

/** Deletes every chat message of the signed-in account. */
class ClearMessageConfirmListener implements View.OnClickListener {
	final MainSettingFragment fragment;

	ClearMessageConfirmListener(MainSettingFragment setting) {
		fragment = setting;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.getContentResolver().delete(ChatProvider.CONTENT_URI, "user = ?", new String[] { new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(fragment.activity)).user });
		Toast.makeText(fragment.activity, R.string.chat_messages_cleared, Toast.LENGTH_SHORT).show();
	}
}
