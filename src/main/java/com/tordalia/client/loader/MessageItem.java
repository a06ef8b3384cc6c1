/*
 * Holds one conversation row for the message list as filled by TimeMsgLoader: the peer jid, the
 * last message, preformatted date text, the count of unread incoming messages and a display
 * nickname.
 */
package com.tordalia.client.loader;

import com.tordalia.client.iqprovider.Card;

public class MessageItem {
	private String jid;
	private int unreadCount;
	private String nickname;
	private String date;
	private String message;
	/**
	 * Set only when the peer is not in the roster but a stored card exists for the jid; otherwise
	 * it stays null.
	 */
	private Card card;

	public String getJid() {
		return jid;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public Card getCard() {
		return this.card;
	}
}
