/*
 * Derives a display name from a jid or a card, and opens the chat with that user.
 */
package com.tordalia.client.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordalia.client.data.CardStore;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.chat.ChatActivity;

/**
 * Names and navigation for chat partners found nearby.
 */
public class NearbyNavigator {

	/**
	 * The user part of a jid ("name@host/resource" gives "name"); null stays null.
	 */
	public static String getNickname(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		// Without '@' the name ends at the first '/', e.g. "user/phone" gives "user"; with neither
		// character the whole jid is returned.
		if (at < 0) {
			at = jid.indexOf('/');
		}
		return at < 0 ? jid : jid.substring(0, at);
	}

	/**
	 * Keeps the user's card (so the recent chats can name them) and opens the chat with them.
	 */
	public static void startChat(Context context, String jid, Card card) {
		String nickname = getNickname(jid);
		if (card != null) {
			// The card is saved under the jid before the chat opens; a non-empty nickname on the
			// card wins over the jid's user part.
			new CardStore(context).saveCard(jid, card);
			if (card.getNickName() != null && card.getNickName().length() > 0) {
				nickname = card.getNickName();
			}
		}
		Intent intent = new Intent(context, ChatActivity.class);
		intent.setData(Uri.parse(jid));
		intent.putExtra(ChatActivity.EXTRA_NICKNAME, nickname);
		context.startActivity(intent);
	}
}
