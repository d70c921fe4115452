/*
 * Stores a list of investment entries in the local SQLite table "auto" and looks up their Fid
 * values by substring. getIntance must run first, because it sets the static context and the
 * DatabaseManager that every other method uses. Each method gets a database from the manager and
 * passes it back through closeDatabase in a finally block, so opening and closing stay paired even
 * when a step throws.
 */
package com.mivevio.android.wealth88.ui.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivevio.android.wealth88.model.InvestmentManager;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {
	private static Context mContext;
	private static DatabaseManager manager;
	/**
	 * Each call returns a new adapter but replaces the shared static context and manager, so all
	 * adapters use whichever context was passed last.
	 */
	public static DatabaseAdapter getIntance(Context context) {
		DatabaseAdapter adapter = new DatabaseAdapter();
		mContext = context;
		manager = DatabaseManager.getInstance(new DatabaseHelper(mContext));
		return adapter;
	}

	/**
	 * Adds one row per list entry without checking rows already stored, so repeated entries give
	 * repeated rows and later queries can return the same Fid more than once.
	 */
	public void inserInfo(List<InvestmentManager> titleArray)
	{
		SQLiteDatabase database = manager.getWritableDatabase();
		try {
		for (InvestmentManager invest : titleArray) {
			ContentValues values = new ContentValues();
			values.put("Fid",invest.getId());
			values.put("code", invest.getCode());
			values.put("real_name", invest.getName());
			values.put("area", invest.getArea());
			// This is the search key: the pinyin of the name followed by the pinyin of the area,
			// so queryInfo matches text from either part.
			values.put("pinyin_real_name", PinYin.getPinYin(invest.getName())+PinYin.getPinYin(invest.getArea()));
			database.insert(DatabaseHelper.TABLE_NAME, null, values);
		}
		} catch (Exception e) {
		} finally {
			manager.closeDatabase();
		}
	}
	

/**
 * Returns the Fid of every row whose combined pinyin contains the argument anywhere; for example
 * "abc" becomes the pattern "%abc%". An empty argument gives "%%", which matches every row with a
 * non-null key. The text is passed as a bound parameter, so it is not parsed as SQL.
 */
public List<String> queryInfo(String pinyin)
{
	List<String> resultArray = new ArrayList<String>();
	SQLiteDatabase database = manager.getReadableDatabase();
	try {
		String temp = "";
		// Copies the argument one character at a time, so temp ends up equal to pinyin.
		for (int i = 0; i < pinyin.length(); i++) {
			temp = temp + pinyin.charAt(i);
		}
		String sql = "select * from auto where pinyin_real_name like ?";
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + temp + "%" });
		while (cursor.moveToNext()){
			resultArray.add(cursor.getString(cursor.getColumnIndex("Fid")));
		}
		cursor.close();
	} catch (Exception e) {
		e.toString();
	} finally {
		manager.closeDatabase();
	}
	return resultArray;
}

/**
 * Works the same way as queryInfo, but matches the substring against the code column.
 */
public List<String> queryInfoShuzi(String pinyin)
{
	List<String> resultArray = new ArrayList<String>();
	SQLiteDatabase database = manager.getReadableDatabase();
	try {
		String temp = "";
		for (int i = 0; i < pinyin.length(); i++) {
			temp = temp + pinyin.charAt(i);
		}
		String sql = "select * from auto where code like ?";
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + temp + "%" });
		while (cursor.moveToNext()){
			resultArray.add(cursor.getString(cursor.getColumnIndex("Fid")));
		}
		cursor.close();
	} catch (Exception e) {
		e.toString();
	} finally {
		manager.closeDatabase();
	}
	return resultArray;
}

public void deleteAll() {
	SQLiteDatabase database = manager.getWritableDatabase();
	try {
		// A null where clause deletes every row; the table itself and its AUTOINCREMENT sequence
		// remain.
		database.delete(DatabaseHelper.TABLE_NAME, null, null);
	} catch (Exception e) {
	} finally {
		manager.closeDatabase();
	}
}
}
