/*
 * Bridges a BaseDatabase to SQLiteOpenHelper, taking the name, version and scripts from its owner.
 * A new database runs the create script, and a version increase runs the drop script and then the
 * create script, so an upgrade discards existing rows.
 */
package com.tordalia.app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

@SuppressLint("NewApi")
class DatabaseHelper extends SQLiteOpenHelper {

	private final BaseDatabase owner;

	/**
	 * 构造方法
	 */
	public DatabaseHelper(BaseDatabase owner, Context context) {
		super(context, owner.getDatabaseName(), null, owner.getVersion());
		this.owner = owner;
	}

	/**
	 * 按声明顺序执行SQL脚本数组
	 */
	private void executeStatements(String[] sqls, SQLiteDatabase db) {
		// All statements run in one transaction; if any fails the error is logged, the transaction
		// is never marked successful, and endTransaction rolls back every statement. A null array
		// is skipped.
		if (sqls != null) {
			db.beginTransaction();
			try {
				for (String sql : sqls) {
					db.execSQL(sql);
				}

				db.setTransactionSuccessful();

			} catch (Exception ex) {
				Log.e(this.owner.getDatabaseTag(), ex.getMessage(), ex);
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w(this.owner.getDatabaseTag(), "Create database '" + this.owner.getDatabaseName() + ", version:" + this.owner.getVersion());

		this.executeStatements(this.owner.getCreateSql(), db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(this.owner.getDatabaseTag(), "Upgrading database '" + this.owner.getDatabaseName() + "' from version " + oldVersion + " to " + newVersion);

		this.executeStatements(this.owner.getDropSql(), db);
		this.onCreate(db);
	}

}
