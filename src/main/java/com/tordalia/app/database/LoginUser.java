/*
 * Immutable pair of user name and password; both are set once in the constructor and only read
 * afterwards.
 */
package com.tordalia.app.database;

/**
 * A saved login: user name and password, as kept in the loginuserdb table.
 */
public class LoginUser {

	private final String userName;
	private final String password;

	public LoginUser(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
