/*
 * Keeps app-local state in one SQLite database, reached through a single SQLiteOpenHelper that all
 * instances share. It holds on/off settings, a gesture hash for each user name, and an inbox of
 * in-app messages for each user. The message methods scope rows to the current user, read from
 * shared preferences on every call, so one instance follows a change of login. addMessageList
 * upserts server messages and raises a per-user high-water mark kept in its own table.
 * getNoticebyid reads that mark back, and because clearOverdueMessage deletes only message rows,
 * the mark survives expiry.
 */
package com.mivevio.android.wealth88.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivevio.android.wealth88.model.IMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：开关设置、用户的手势密码（MD5）、站内消息收件箱。
 * 收件箱按当前用户保存，当前用户取自本地配置 "userName"，没有时取 "userId"。
 */
public class DBUtils {

	/**
	 * Both values go straight to SQLiteOpenHelper; onCreate builds all four tables only when this
	 * file does not exist yet.
	 */
	private static final String DB_NAME = "wealth88_local.db";
	private static final int DB_VERSION = 1;

	/** 设置表：key -> 开关 */
	private static final String TABLE_SETTINGS = "settings";
	/** 手势密码表：用户名 -> 手势 MD5 */
	private static final String TABLE_GESTURE = "user_gesture";
	/** 站内消息表 */
	private static final String TABLE_IMESSAGE = "imessage";
	/** 每个用户已收到的最大消息 id，清理过期消息后增量拉取仍从这里继续 */
	private static final String TABLE_IMESSAGE_MARK = "imessage_mark";

	/** 消息在本地保留的时间：30 天 */
	private static final long MESSAGE_KEEP_MILLIS = 30L * 24 * 60 * 60 * 1000;

	/**
	 * One helper for the whole process, replaced under the DBUtils class lock in the constructor;
	 * every instance reads and writes through it.
	 */
	private static DBHelper sHelper;
	/** sHelper 所属的应用实例；换了应用实例（如宿主为每个测试新建应用）就重新打开 */
	private static Context sHelperContext;

	/**
	 * Always the application context, so holding a DBUtils does not hold on to an Activity.
	 */
	private Context mContext;

	public DBUtils(Context context) {
		mContext = context.getApplicationContext();
		synchronized (DBUtils.class) {
			// An identity comparison: a different application object replaces the helper, and the
			// same one reuses it. The check and both assignments sit in one synchronized block, so
			// two threads cannot each create a helper at once.
			if (sHelper == null || sHelperContext != mContext) {
				sHelper = new DBHelper(mContext);
				sHelperContext = mContext;
			}
		}
	}

	private SQLiteDatabase getDb() {
		// getWritableDatabase opens the database file, creating it on first use. Every public
		// method goes through here, so the first call of any of them may touch the disk.
		return sHelper.getWritableDatabase();
	}

	// ------------------------------------------------------------------ 设置

	/**
	 * 读取开关；没有记录时为 true（例如手势密码默认开启，首次登录后会引导设置）
	 */
	public boolean getSettingByKey(String key) {
		Cursor c = getDb().query(TABLE_SETTINGS, new String[] { "value" }, "key = ?",
				new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst()) {
				// Any non-zero integer counts as on; putSettingsValue itself stores only 1 or 0.
				return c.getInt(0) != 0;
			}
			// A key never written reads as on. For example, an unknown key returns true until
			// putSettingsValue(key, false) stores 0.
			return true;
		} finally {
			c.close();
		}
	}

	public void putSettingsValue(String key, boolean value) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value ? 1 : 0);
		// CONFLICT_REPLACE on the key primary key makes this an upsert: writing the same key twice
		// leaves one row holding the latest value.
		getDb().insertWithOnConflict(TABLE_SETTINGS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ------------------------------------------------------------------ 手势密码

	/**
	 * 用户的手势密码 MD5，没有时返回 ""
	 */
	public String getGestureByUser(String userName) {
		// A null user returns "" without a query, the same answer as a user with no stored
		// gesture, so callers cannot tell the two apart.
		if (userName == null) {
			return "";
		}
		Cursor c = getDb().query(TABLE_GESTURE, new String[] { "gesture" }, "user_name = ?",
				new String[] { userName }, null, null, null);
		try {
			// A row whose gesture column is null also yields "", so a cleared gesture and a
			// missing one look the same.
			if (c.moveToFirst() && c.getString(0) != null) {
				return c.getString(0);
			}
			return "";
		} finally {
			c.close();
		}
	}

	/**
	 * 保存（或覆盖）用户的手势密码，传 "" 即清除
	 */
	public void addUserAndGesture(String userName, String md5Pattern) {
		ContentValues cv = new ContentValues();
		cv.put("user_name", userName);
		cv.put("gesture", md5Pattern);
		// An upsert keyed on user_name: a second call for the same name overwrites the hash
		// instead of adding a row.
		getDb().insertWithOnConflict(TABLE_GESTURE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 用户改名后，把旧用户名下的手势密码和消息移到新用户名下
	 */
	public void modifyUserName(String oldName, String newName) {
		SQLiteDatabase db = getDb();
		String[] args = new String[] { oldName };
		// All three renames commit together or not at all. If any update throws, endTransaction
		// runs without setTransactionSuccessful and rolls back the updates already done.
		db.beginTransaction();
		try {
			ContentValues gesture = new ContentValues();
			gesture.put("user_name", newName);
			// With CONFLICT_REPLACE, if newName already has a row, SQLite deletes that row so the
			// renamed one can take the key; the old user's gesture wins.
			db.updateWithOnConflict(TABLE_GESTURE, gesture, "user_name = ?", args,
					SQLiteDatabase.CONFLICT_REPLACE);

			ContentValues user = new ContentValues();
			user.put("user", newName);
			// Messages are keyed by (id, user), so a message id held under both names keeps the
			// renamed copy and drops the one already stored under newName. The same ContentValues
			// serves the mark table because both tables call the column user.
			db.updateWithOnConflict(TABLE_IMESSAGE, user, "user = ?", args,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.updateWithOnConflict(TABLE_IMESSAGE_MARK, user, "user = ?", args,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ------------------------------------------------------------------ 站内消息

	/** 当前用户：本地配置的 userName，没有时用 userId，都没有时为 "" */
	private String getCurrentUser() {
		// Read on every call rather than cached, so a login or rename written to preferences takes
		// effect on the next message call.
		String user = AndroidUtils.getSharedPreferencesString(mContext, "userName");
		if (AndroidUtils.isTextEmpty(user)) {
			user = AndroidUtils.getSharedPreferencesString(mContext, "userId");
		}
		// Never returns null: with neither preference set, messages are stored and queried under
		// the empty user name.
		return user == null ? "" : user;
	}

	/**
	 * 保存服务器返回的消息：新消息记为未读；已有的消息更新内容，保留已读状态
	 */
	public void addMessageList(List<IMessage> list) {
		// User and time are fixed once per call, so every message in one batch shares the same
		// owner and save_time.
		String user = getCurrentUser();
		long now = System.currentTimeMillis();
		// Starts from the stored mark, so the mark never goes down even when a batch holds only
		// older ids. An empty list writes no messages and stores the mark unchanged.
		long maxId = getMarkId(user);
		SQLiteDatabase db = getDb();
		db.beginTransaction();
		try {
			for (IMessage m : list) {
				ContentValues cv = new ContentValues();
				cv.put("title", m.getTitle());
				cv.put("content", m.getContent());
				cv.put("date_str", m.getDateStr());
				cv.put("noticebyid", m.getNoticebyid());
				cv.put("msgtype", m.getMsgtype());
				cv.put("apply_id", m.getApply_id());
				cv.put("message_id", m.getMessage_id());
				cv.put("recommand_state", m.getRecommand_state());
				// Update comes first, touching only the columns the server may send again. is_read
				// and save_time are left out, so a stored message keeps its read flag and its
				// first save time, which clearOverdueMessage measures from.
				int rows = db.update(TABLE_IMESSAGE, cv, "id = ? AND user = ?",
						new String[] { m.getId(), user });
				// Zero updated rows means this (id, user) pair is new. Only then are the key
				// columns, the server's read flag and the save time added and the row inserted.
				if (rows == 0) {
					cv.put("id", m.getId());
					cv.put("user", user);
					cv.put("is_read", m.getIsRead());
					cv.put("save_time", now);
					db.insert(TABLE_IMESSAGE, null, cv);
				}
				// A noticebyid that is null or not numeric parses to 0 and cannot raise the mark.
				// Example: stored mark 120 with a batch of "118", "125" and "x" gives 125.
				maxId = Math.max(maxId, parseId(m.getNoticebyid()));
			}
			ContentValues mark = new ContentValues();
			mark.put("user", user);
			mark.put("max_id", maxId);
			// An upsert keyed on user, so each user has one mark row.
			db.insertWithOnConflict(TABLE_IMESSAGE_MARK, null, mark,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 当前用户的全部消息，新的在前
	 */
	public List<IMessage> getAllMessageByUser() {
		List<IMessage> list = new ArrayList<IMessage>();
		// Sorted as integers, not text: "10" comes before "9", where a string sort would put "9"
		// first. Values that are not numbers cast to 0 in SQLite and fall after positive ids.
		// save_time breaks ties.
		Cursor c = getDb().query(TABLE_IMESSAGE, null, "user = ?",
				new String[] { getCurrentUser() }, null, null,
				"CAST(noticebyid AS INTEGER) DESC, save_time DESC");
		try {
			while (c.moveToNext()) {
				IMessage m = new IMessage();
				m.setId(c.getString(c.getColumnIndex("id")));
				m.setTitle(c.getString(c.getColumnIndex("title")));
				m.setContent(c.getString(c.getColumnIndex("content")));
				m.setDateStr(c.getString(c.getColumnIndex("date_str")));
				m.setNoticebyid(c.getString(c.getColumnIndex("noticebyid")));
				m.setMsgtype(c.getString(c.getColumnIndex("msgtype")));
				m.setApply_id(c.getString(c.getColumnIndex("apply_id")));
				m.setMessage_id(c.getString(c.getColumnIndex("message_id")));
				m.setRecommand_state(c.getString(c.getColumnIndex("recommand_state")));
				// is_read is NOT NULL with a default of 0, so this getInt never meets a null.
				m.setIsRead(c.getInt(c.getColumnIndex("is_read")));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 当前用户未读消息的条数
	 */
	public int getImessageSize() {
		// Counts rows whose is_read is exactly 0; setIMessageReaded stores 1.
		Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM " + TABLE_IMESSAGE
				+ " WHERE user = ? AND is_read = 0", new String[] { getCurrentUser() });
		try {
			// COUNT(*) always yields one row; the 0 fallback covers only an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 标为已读 */
	public void setIMessageReaded(String id) {
		ContentValues cv = new ContentValues();
		cv.put("is_read", 1);
		updateMessage(id, cv);
	}

	/** 更新推荐申请的处理状态 */
	public void setIMessageState(String id, String state) {
		ContentValues cv = new ContentValues();
		cv.put("recommand_state", state);
		updateMessage(id, cv);
	}

	/** 更新显示的时间（推荐申请处理后用服务器返回的处理时间） */
	public void setIMessageTime(String id, String time) {
		ContentValues cv = new ContentValues();
		cv.put("date_str", time);
		updateMessage(id, cv);
	}

	/** 推荐申请处理完后改为普通消息（"0"），列表中不再进入申请详情 */
	public void setIMessageType(String id) {
		ContentValues cv = new ContentValues();
		cv.put("msgtype", "0");
		updateMessage(id, cv);
	}

	/**
	 * Every single-field setter funnels through here. The update matches only the current user's
	 * copy of the message, so the same id stored for another user is untouched. An unknown id
	 * changes nothing and raises no error.
	 */
	private void updateMessage(String id, ContentValues cv) {
		getDb().update(TABLE_IMESSAGE, cv, "id = ? AND user = ?",
				new String[] { id, getCurrentUser() });
	}

	/**
	 * 删除本地保存超过 30 天的消息（所有用户）
	 */
	public void clearOverdueMessage() {
		// 30 days is 2,592,000,000 ms. The cutoff is bound as a string, and SQLite compares it
		// numerically because save_time has INTEGER affinity. Rows of every user are removed,
		// while imessage_mark is left alone.
		long deadline = System.currentTimeMillis() - MESSAGE_KEEP_MILLIS;
		getDb().delete(TABLE_IMESSAGE, "save_time < ?",
				new String[] { String.valueOf(deadline) });
	}

	/**
	 * 当前用户已收到的最大消息 id，没有时为 0（增量拉取消息时作参数）
	 */
	public int getNoticebyid() {
		// Reads the same per-user mark that addMessageList raises.
		return (int) getMarkId(getCurrentUser());
	}

	private long getMarkId(String user) {
		Cursor c = getDb().query(TABLE_IMESSAGE_MARK, new String[] { "max_id" }, "user = ?",
				new String[] { user }, null, null, null);
		try {
			// A user with no mark row reads as 0.
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Trims before parsing, so " 42 " gives 42. Null throws NullPointerException, which is caught,
	 * so null and text that is not a whole number both give 0.
	 */
	private static long parseId(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * onCreate runs only when the database file is first opened. The tables it creates are the
	 * whole schema the methods above rely on.
	 */
	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_SETTINGS
					+ " (key TEXT PRIMARY KEY, value INTEGER NOT NULL)");
			db.execSQL("CREATE TABLE " + TABLE_GESTURE
					+ " (user_name TEXT PRIMARY KEY, gesture TEXT)");
			// The composite key (id, user) lets the same server message be stored once per user.
			// Both addMessageList's update-then-insert and updateMessage depend on it.
			db.execSQL("CREATE TABLE " + TABLE_IMESSAGE + " ("
					+ "id TEXT NOT NULL, "
					+ "user TEXT NOT NULL, "
					+ "title TEXT, "
					+ "content TEXT, "
					+ "date_str TEXT, "
					+ "noticebyid TEXT, "
					+ "msgtype TEXT, "
					+ "apply_id TEXT, "
					+ "message_id TEXT, "
					+ "recommand_state TEXT, "
					+ "is_read INTEGER NOT NULL DEFAULT 0, "
					+ "save_time INTEGER NOT NULL, "
					+ "PRIMARY KEY (id, user))");
			db.execSQL("CREATE TABLE " + TABLE_IMESSAGE_MARK
					+ " (user TEXT PRIMARY KEY, max_id INTEGER NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
