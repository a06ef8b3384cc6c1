/*
 * Stores remembered logins in one table whose username column compares case-insensitively.
 * saveLogin inserts or updates a row and stamps the login time, getLoginUsers returns rows newest
 * first, and deleteLogin removes a user's row. Raising the version number drops and recreates the
 * table through the base helper, clearing saved logins.
 */
package com.tordalia.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class LoginUserDatabase extends BaseDatabase {

	@Override
	protected String getDatabaseTag() {
		return "loginuserDbtag";
	}

	public ArrayList<LoginUser> getLoginUsers() {
		ArrayList<LoginUser> loginUsers = new ArrayList<LoginUser>();
		Cursor cursor = null;
		try {
			// Sorting by logintime descending puts the most recently saved user first; on failure
			// the error is printed and whatever was collected so far, possibly an empty list, is
			// returned.
			cursor = this.database.query("loginusertable", new String[] { "username", "password" }, null, null, null, null, "logintime desc");
			this.manageCursor(cursor);
			while (cursor.moveToNext()) {
				String userName = cursor.getString(cursor.getColumnIndex("username"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				loginUsers.add(new LoginUser(userName, password));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return loginUsers;
	}

	public void saveLogin(LoginUser loginUser) {
		if (loginUser != null) {
			this.database.beginTransaction();
			Cursor cursor = null;
			try {
				// Looks up an existing row for the name first, so a repeated save updates that row
				// instead of adding a duplicate; because the column collates NOCASE, "Bob" and
				// "bob" match the same row.
				cursor = this.database.query("loginusertable", new String[] { "_id" }, " username=?", new String[] { loginUser.getUserName() }, null, null, null);
				this.manageCursor(cursor);
				ContentValues cv = new ContentValues();
				cv.put("username", loginUser.getUserName());
				cv.put("password", loginUser.getPassword());
				cv.put("logintime", System.currentTimeMillis());
				// activeuser is always written as 0 here.
				cv.put("activeuser", 0);
				if (cursor.moveToFirst()) {
					this.database.update("loginusertable", cv, " username=?", new String[] { loginUser.getUserName() });
				} else {
					this.database.insert("loginusertable", null, cv);
				}
				this.database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			this.database.endTransaction();
		}
	}

	public void deleteLogin(String userName) {
		// Does nothing when the database is closed.
		if (this.database.isOpen()) {
			try {
				this.database.beginTransaction();
				this.database.delete("loginusertable", " username=?", new String[] { userName });
				this.database.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.database.endTransaction();
		}
	}

	@Override
	protected String getDatabaseName() {
		return "loginuserdb";
	}

	@Override
	protected int getVersion() {
		return 200;
	}

	@Override
	protected String[] getCreateSql() {
		String sql = "create table if not exists loginusertable (_id Integer primary key AUTOINCREMENT, username varchar COLLATE NOCASE,password varchar,logintime date,activeuser Integer)";
		return new String[] { sql };
	}

	@Override
	protected String[] getDropSql() {
		String sql = "Drop table if exists loginusertable";
		return new String[] { sql };
	}
}
