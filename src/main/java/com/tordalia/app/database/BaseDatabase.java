/*
 * Base for local SQLite stores: subclasses supply the name, version, log tag and create and drop
 * scripts, and open() builds a helper from them and keeps a writable handle. open() must run
 * before any subclass query, and close() releases both. When opened with an Activity, cursors
 * passed to manageCursor follow that Activity's lifecycle; with a plain Context they do not.
 */
package com.tordalia.app.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public abstract class BaseDatabase {

	/**
	 * 数据库的访问对象
	 */
	protected DatabaseHelper helper;

	/**
	 * 数据库对象
	 */
	protected SQLiteDatabase database;

	/**
	 * 关联的Activity, 因为有些查询用到短期对象，需要使用
	 */
	protected Activity activity = null;

	/**
	 * 获取日志标签
	 */
	protected abstract String getDatabaseTag();

	public void open(Activity activity) {
		Log.i(getDatabaseTag(), "Open database '" + getDatabaseName() + "' with Activiy");
		this.activity = activity;

		helper = new DatabaseHelper(this, activity);
		// Getting the writable database is what triggers the helper's create or upgrade callbacks
		// when the stored version differs.
		database = helper.getWritableDatabase();
	}

	public void open(Context context) {
		Log.i(getDatabaseTag(), "Open database '" + getDatabaseName() + "' with Context");

		helper = new DatabaseHelper(this, context);
		database = helper.getWritableDatabase();
	}

	/**
	 * 管理短期对象
	 */
	protected void manageCursor(Cursor cursor) {
		if (this.activity != null) {
			this.activity.startManagingCursor(cursor);
		}
	}

	/**
	 * 获取当前数据库的名称
	 */
	protected abstract String getDatabaseName();

	/**
	 * 获取当前数据库的版本号
	 */
	protected abstract int getVersion();

	/**
	 * 获取创建数据库的SQL脚本
	 */
	protected abstract String[] getCreateSql();

	/**
	 * 获取删除数据库的SQL脚本
	 */
	protected abstract String[] getDropSql();

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (this.helper != null) {
			Log.i(getDatabaseTag(), "Close database '" + getDatabaseName() + "'");

			this.helper.close();
			this.database.close();
		}
	}

}
