/*
 * Opens one SQLite database at a path the subclass picks and caches the handle for both reads and
 * writes. The first open creates the parent directory and brings the schema to the requested
 * version in one transaction. Later calls reuse the handle until close clears it.
 */
package com.db.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but the database file is getSDCardDatabaseDirPath() + name, outside the
 * app's databases directory. onCreate runs for a new database, onUpgrade when its version is
 * older.
 */
public abstract class SDSQLiteOpenHelper {

	/** True while the database is being opened, created or upgraded. */
	public boolean mIsInitializing;

	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public abstract String getSDCardDatabaseDirPath();

	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		// Stops onCreate or onUpgrade from reopening the database: the lock is reentrant and
		// mDatabase is still unset at that point.
		if (mIsInitializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}
		mIsInitializing = true;
		try {
			String path = getSDCardDatabaseDirPath() + mName;
			new File(path).getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, mFactory);
			int version = db.getVersion();
			if (version != mNewVersion) {
				db.beginTransaction();
				try {
					// A stored version of 0 means a new file. Any other version that differs, even
					// a higher one, goes to onUpgrade; for example, stored 2 and wanted 3 gives
					// onUpgrade(db, 2, 3).
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mNewVersion);
					}
					// If a hook throws, the schema and the version roll back together.
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			mDatabase = db;
			return db;
		} finally {
			mIsInitializing = false;
		}
	}

	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}
}
