/*
 * Opens the app's SQLite database and creates the "auto" table when the file is first made;
 * DatabaseAdapter reads and writes that table by name.
 */
package com.mivevio.android.wealth88.ui.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade,
	 * which here leaves the schema unchanged.
	 */
	public static final int VERSION = 1;
	public static final String TABLE_NAME = "auto";
	/**
	 * A plain name keeps the database file in the app's own databases folder, which other apps
	 * cannot read or write.
	 */
	public static final String DB_NAME = "Financial.db";

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAutoTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createAutoTable(SQLiteDatabase db) {
		// SQLite generates id; Fid holds the entry's own id, and pinyin_real_name holds the search
		// key that DatabaseAdapter builds.
		db.execSQL("create table  if not exists " + TABLE_NAME
				+ "(id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "Fid varchar(255)," 
				+ "code varchar(255)," 
				+ "real_name varchar(255)," 
				+ "area varchar(255)," 
				+ "pinyin_real_name varchar(255))");
	}
}
