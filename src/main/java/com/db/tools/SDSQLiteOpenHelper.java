// SKELETON(issue 7): to be written
package com.db.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class SDSQLiteOpenHelper {

	public boolean mIsInitializing;

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public abstract String getSDCardDatabaseDirPath();

	public SQLiteDatabase getReadableDatabase() {
		return null;
	}

	public SQLiteDatabase getWritableDatabase() {
		return null;
	}

	public void close() {
	}
}
