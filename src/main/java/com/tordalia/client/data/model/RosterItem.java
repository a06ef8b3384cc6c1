/*
 * Pairs a Smack RosterEntry with an optional Card. create sets both, createFromEntry sets only the
 * entry, and getCardXml yields null when no card was set.
 */
package com.tordalia.client.data.model;

import com.tordalia.client.iqprovider.Card;

import org.jivesoftware.smack.RosterEntry;

public class RosterItem {
	private Card card;
	private RosterEntry entry;

	private RosterItem() {
	}

	public static RosterItem create(RosterEntry e, Card c) {
		RosterItem i = new RosterItem();
		i.setCard(c);
		i.setEntry(e);
		return i;
	}

	public static RosterItem createFromEntry(RosterEntry e) {
		RosterItem i = new RosterItem();
		i.setEntry(e);
		return i;
	}

	public RosterEntry getEntry() {
		return entry;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setEntry(RosterEntry entry) {
		this.entry = entry;
	}

	public String getCardXml() {
		return card == null ? null : card.toXML();
	}
}
