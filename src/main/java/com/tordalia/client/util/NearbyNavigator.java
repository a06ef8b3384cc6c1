package com.tordalia.client.util;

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
		if (at < 0) {
			at = jid.indexOf('/');
		}
		return at < 0 ? jid : jid.substring(0, at);
	}
}
