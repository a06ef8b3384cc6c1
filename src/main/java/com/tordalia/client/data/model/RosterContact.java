/*
 * Holds one contact built by create; the four row fields are fixed after that. sortName starts
 * null and is set separately, so any sorting by it must come after setSortName.
 */
package com.tordalia.client.data.model;

/**
 * One roster row: jid, nickname, group and avatar, plus the sort key RosterStore gives it.
 */
public class RosterContact {
	private String jid;
	private String nickname;
	private String group;
	private String avatar;
	private String sortName;

	public static RosterContact create(String jid, String nickname, String group, String avatar) {
		RosterContact c = new RosterContact();
		c.jid = jid;
		c.nickname = nickname;
		c.group = group;
		c.avatar = avatar;
		return c;
	}

	public String getJid() {
		return jid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
