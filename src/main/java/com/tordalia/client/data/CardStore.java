/*
 * Each call opens its own VCardDbHelper, reads or writes one card by jid, and closes it again;
 * only the Context is kept between calls.
 */
package com.tordalia.client.data;

import android.content.Context;

import com.tordalia.client.iqprovider.Card;

/**
 * The cards of other users met in the chat part, kept in VCardDbHelper's "vcard" table by jid.
 */
public class CardStore {
	private Context context;

	public CardStore(Context context) {
		this.context = context;
	}

	/**
	 * null when no card is stored for the jid.
	 */
	public Card getCard(String jid) {
		VCardDbHelper db = new VCardDbHelper();
		db.open(context);
		try {
			// The finally closes the database even if the read throws; text that cannot be parsed
			// comes back as a null card.
			return Card.create(db.getVCard(jid));
		} finally {
			db.close();
		}
	}

	public void saveCard(String jid, Card card) {
		VCardDbHelper db = new VCardDbHelper();
		db.open(context);
		db.saveVCard(jid, jid, card);
		db.close();
	}
}
