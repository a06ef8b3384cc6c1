/*
 * Names the roster table's columns; getProjection builds a new array on each call, in table order,
 * so positions 0 to 7 match the constants listed here.
 */
package com.tordalia.client.data;

/**
 * Column names of RosterProvider's rows, in the order RosterStore reads them by position.
 */
public class RosterColumns {
	public static final String ID = "_id";
	public static final String USER = "user";
	public static final String JID = "jid";
	public static final String NICKNAME = "nickname";
	public static final String GROUP = "groupname";
	public static final String STATUS = "status";
	public static final String INFO = "info";
	public static final String AVATAR = "avatar";

	public static String[] getProjection() {
		return new String[] { ID, USER, JID, NICKNAME, GROUP, STATUS, INFO, AVATAR };
	}
}
