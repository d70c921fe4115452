/*
 * Shares one SQLiteDatabase process-wide through a singleton and a reference count.
 */
package com.mivevio.android.wealth88.ui.DataBase;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 计数打开的数据库：第一次取时打开，每次 closeDatabase 减一，减到 0 时关闭。
 */
public class DatabaseManager {
	private static DatabaseManager instance;
	private static SQLiteOpenHelper mHelper;
	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
			// Only the first call stores the helper. Later calls return the same instance and
			// ignore their argument.
			mHelper = helper;
		}
		return instance;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// Post-increment, so only the caller that sees 0 opens. For example, two gets followed by
		// one close leave the count at 1 and the database open.
		if (mOpenCounter++ == 0) {
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter > 0 && --mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
