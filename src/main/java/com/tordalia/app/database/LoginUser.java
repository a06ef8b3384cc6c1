package com.tordalia.app.database;

/**
 * An account kept in the login database: its name and password.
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
