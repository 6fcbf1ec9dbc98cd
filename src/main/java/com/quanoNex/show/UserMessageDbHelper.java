/*
 * Stores messages and friends in a local SQLite database with two tables, MSGTbl and FriendTbl,
 * created on first open at schema version 2. Query methods return open cursors that callers must
 * close, while the count methods close both their cursor and the database. Reading a message sets
 * msgstate to "1". Friend lookups and updates are scoped to AppConfig.currentUserId.
 */
package com.quanoNex.show;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserMessageDbHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	UserMessageDbHelper(Context context) {
		// onUpgrade is empty, so a database created at an older version keeps its existing tables
		// unchanged when opened at version 2.
		super(context, "fdp_usermsg.db", null, 2);
	}

	public final Cursor queryUserMessages(String user) {
		SQLiteDatabase db = getWritableDatabase();
		// Besides messages to or from the user, this also returns every row whose sender equals
		// its recipient, whoever that is. Results are ordered newest first by _id.
		String sql = "select * from MSGTbl where msgforuser=? or msgfromuser=? or " +
				"(msgforuser=msgfromuser) ORDER BY _id DESC";
		return db.rawQuery(sql, new String[]{user, user});
	}

	public final Cursor queryConversation(String user1, String user2) {
		SQLiteDatabase db = getWritableDatabase();
		// Covers both directions: messages from user2 to user1 and from user1 to user2.
		return db.rawQuery(
				"select * from MSGTbl where (msgforuser=? and msgfromuser=?) or " +
						"(msgfromuser=? and msgforuser=?) ORDER BY _id DESC",
				new String[]{user1, user2, user1, user2});
	}

	public final void insertFriend(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert("FriendTbl", null, values);
	}

	/**
	 * Counts messages from fromUser to forUser whose state is exactly "0", by fetching the
	 * matching rows and taking the cursor's row count.
	 */
	public final int countUnreadMessages(String forUser, String fromUser) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from MSGTbl where msgforuser=? and msgfromuser=? and msgstate=? ORDER BY _id DESC",
				new String[]{forUser, fromUser, "0"});
		int count = cursor.getCount();
		cursor.close();
		// The database is closed here, and the helper reopens it on the next getWritableDatabase
		// call.
		db.close();
		return count;
	}

	public final Cursor queryMessageById(String msgId) {
		SQLiteDatabase db = getWritableDatabase();
		return db.rawQuery(
				"select * from MSGTbl where msgid=? ORDER BY _id DESC",
				new String[]{msgId});
	}

	public final void insertMessage(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		db.insert("MSGTbl", null, values);
	}

	/**
	 * Matches friendname against the given name and username against the logged-in user.
	 */
	public final Cursor queryFriend(String userName) {
		SQLiteDatabase db = getWritableDatabase();
		return db.rawQuery(
				"select * from FriendTbl where friendname=? and username=? ORDER BY _id DESC",
				new String[]{userName, AppConfig.currentUserId});
	}

	@Override
	public final void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// FriendTbl keeps a per-friend newmsgnum counter and the owning username, so the same
		// friend can appear once per local user.
		db.execSQL(" create table  FriendTbl(_id integer primary key autoincrement," +
				"frienddate text,friendid integer,friendname text,friendphoto text," +
				"friendmark text,friendstate text,newmsgnum integer,username text) ");
		db.execSQL(" create table  MSGTbl(_id integer primary key autoincrement," +
				"msgdate datetime, msgid text, msgcontent text, msgfromuser text, " +
				"msgforuser text, msgphotourl text, msgurl text, msgtype text," +
				"msgstate text) ");
	}

	/**
	 * Resets newmsgnum to 0 only on rows for this friend under the current user.
	 */
	public final void clearFriendNewCount(String friendName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("newmsgnum", 0);
		db.update("FriendTbl", values, "friendname=? and username=?",
				new String[]{friendName, AppConfig.currentUserId});
	}

	public final void markMessageRead(String msgId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msgstate", "1");
		// The given value is matched against the row's _id column, not msgid.
		db.update("MSGTbl", values, "_id=?", new String[]{msgId});
	}

	public final int countUnreadFromUser(String user) {
		SQLiteDatabase db = getWritableDatabase();
		// Counts rows addressed to the user, plus self-addressed rows of any user, whose msgstate
		// is not "1".
		String sql = "select * from MSGTbl where (msgforuser=? or " +
				"(msgforuser=msgfromuser)) and msgstate<>? ORDER BY _id DESC";
		Cursor cursor = db.rawQuery(sql, new String[]{user, "1"});
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public final void deleteMessage(String msgId) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes by the row's _id column, the same key markMessageRead uses.
		db.delete("MSGTbl", "_id=?", new String[]{msgId});
	}
}
