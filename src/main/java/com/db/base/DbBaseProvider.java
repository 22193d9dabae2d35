/*
 * Routes each ContentProvider call to a RangeProviderImp picked by the first path segment of the
 * Uri. That segment is used as a class name, instantiated by reflection on first use and cached in
 * a map. Every data call first gets the shared SQLiteDatabase from getDatabase, then calls
 * carDataUtils.checkDb, then the handler's onCreate, and only then the operation itself. Writes
 * notify observers of the request Uri, and query cursors register for those notifications. The
 * single connection is kept in a field and reopened whenever its file path stops matching the
 * directory and name the subclass returns.
 */
package com.db.base;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.db.car.contentprovider.carDataUtils;
import com.db.tools.SDSQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class DbBaseProvider extends ContentProvider {
	/**
	 * Built lazily in getDatabase; ProtectDBPath replaces it with a new helper whenever the path
	 * check fails.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Maps the Uri path key, a class name, to one handler instance that is reused by every later
	 * call with that key.
	 */
	private HashMap<String, RangeProviderImp> providers;
	/**
	 * One connection shared by every operation; the read/write flag passed to getDatabase matters
	 * only when this is null or is being reopened.
	 */
	private SQLiteDatabase db = null;

	@Override
	public final boolean onCreate() {
		// The map is created before the subclass hook runs, so handlers can be resolved from the
		// first call on.
		if (providers == null) {
			providers = new HashMap<String, RangeProviderImp>();
		}
		OnCreate();
		return true;
	}

	/**
	 * OnCreate
	 * */
	protected abstract void OnCreate();

	/**
	 * onUpgrade
	 * */
	protected abstract ArrayList<String> OnUpgradeHelp();

	/**
	 * Uri type
	 */

	public final String getType(Uri uri) {
		String type = null;
		RangeProviderImp rangeProviderImp = matchUriToRangeProvider(uri);
		// An unmatched Uri yields a null type.
		if (rangeProviderImp == null) {
		} else {
			type = rangeProviderImp.getType();
		}
		return type;
	}

	/**
	 * insert
	 * */
	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		Uri insertedUri = null;
		long rowID = 0;
		uri.getPath();
		RangeProviderImp rangeProviderImp = matchUriToRangeProvider(uri);
		// An unmatched Uri returns null and sends no notification.
		if (rangeProviderImp == null) {
		} else {
			SQLiteDatabase db = getDatabase(false);
			carDataUtils.checkDb();
			// The handler's onCreate runs before every operation, not once, each time with the
			// current connection and Uri.
			rangeProviderImp.onCreate(db, uri);
			rowID = rangeProviderImp.insert(db, uri, values);
			insertedUri = ContentUris.withAppendedId(uri, rowID);
			ContentResolver cr = getContext().getContentResolver();
			// Notifies on the request Uri rather than the returned one, so cursors registered on
			// it in query are told.
			cr.notifyChange(uri, null);
		}
		return insertedUri;
	}

	/**
	 * delete
	 * **/
	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		int deletednum = 0;
		uri.getPath();
		RangeProviderImp rangeProviderImp = matchUriToRangeProvider(uri);
		if (rangeProviderImp == null) {
		} else {
			SQLiteDatabase db = getDatabase(false);
			carDataUtils.checkDb();
			rangeProviderImp.onCreate(db, uri);
			deletednum = rangeProviderImp.delete(db, uri, selection, selectionArgs);
			// Notifies even when no rows were deleted.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return deletednum;
	}

	/**
	 * Query
	 * **/
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		uri.getPath();
		Cursor cur = null;
		RangeProviderImp rangeProviderImp = matchUriToRangeProvider(uri);
		if (rangeProviderImp == null) {
		} else {
			// The read flag takes effect only if no connection is open yet; an open writable one
			// is reused as it is.
			SQLiteDatabase db = getDatabase(true);
			carDataUtils.checkDb();
			rangeProviderImp.onCreate(db, uri);
			cur = rangeProviderImp.query(db, uri, projection, selection, selectionArgs, sortOrder);
			if (cur != null) {
				// Lets the notifyChange calls in insert, delete and update on this Uri reach the
				// cursor's observers.
				cur.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return cur;
	}

	/**
	 * update
	 * */
	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updatanum = 0;
		uri.getPath();
		RangeProviderImp rangeProviderImp = matchUriToRangeProvider(uri);
		if (rangeProviderImp == null) {
		} else {
			SQLiteDatabase db = getDatabase(false);
			carDataUtils.checkDb();
			rangeProviderImp.onCreate(db, uri);
			updatanum = rangeProviderImp.update(db, uri, values, selection, selectionArgs);
			// Notifies whatever the updated count is.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return updatanum;
	}

	protected abstract String getDatabaseHost();

	protected abstract String getDatabaseName();

	protected abstract int getDatabaseVersion();

	/**
	 * 数据库要放置的位置
	 * */
	protected abstract String getSDCardDatabaseDirPathName();

	/**
	 * ContentProvider调用 批量插入优先调用
	 * */

	@Override
	public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The base applyBatch calls this provider's insert, update and delete for each operation,
		// and those get the same connection, so all of them join one transaction; an exception
		// skips setTransactionSuccessful and endTransaction rolls everything back.
		SQLiteDatabase db = getDatabase(false);
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 *关于数据库输入输出操作 得到一个DB
	 * */
	private final synchronized SQLiteDatabase getDatabase(boolean isQueue) {
		SQLiteDatabase database = null;
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(getContext());
		}
		// 如果已经连接上了, 返回sqlite
		if (db == null) {
			if (isQueue) {
				db = dbHelper.getReadableDatabase();
			} else {
				db = dbHelper.getWritableDatabase();
			}
		}
		if (db != null) {
			// 检测是否被修改过了或者丢失了数据库。。
			boolean pathValid = ProtectDBPath(getContext(), db);
			if (!pathValid) {
				if (db.isOpen()) {
					db.close();
				}
				db = null;
				if (isQueue) {
					db = dbHelper.getReadableDatabase();
				} else {
					db = dbHelper.getWritableDatabase();
				}
			}
			database = db;
		}
		return database;
	}

	/**
	 * Valid only if the file exists and its path equals directory plus name as exact strings, e.g.
	 * "/sdcard/app/" + "car.db" must match "/sdcard/app/car.db"; any mismatch makes a new helper.
	 */
	private boolean ProtectDBPath(Context context, SQLiteDatabase db) {
		boolean isexists = false;
		String path = db.getPath();
		String nowPath = getSDCardDatabaseDirPathName() + getDatabaseName();
		File dbpath = new File(path);
		if (dbpath.exists() && nowPath.equals(path)) {
			isexists = true;
		} else {
			if (dbHelper != null) {
				// The old helper is closed here only when its mIsInitializing flag is set;
				// otherwise it is simply dropped.
				if (dbHelper.mIsInitializing) {
					dbHelper.close();
				}
			}
			dbHelper = null;
			dbHelper = new DatabaseHelper(context);
			isexists = false;
		}
		return isexists;
	}

	/**
	 * 
	 * 内部建立一个数据了表，混合数据表
	 * 
	 * */
	private class DatabaseHelper extends SDSQLiteOpenHelper {

		/**
		 * Name and version are read from the subclass hooks each time a helper is built.
		 */
		public DatabaseHelper(Context context) {
			super(context, getDatabaseName(), null, getDatabaseVersion());
		}

		/**
		 * No schema is created here; each handler's onCreate(db, uri) runs before every operation
		 * instead.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each listed class is instantiated anew by reflection, not taken from the cache;
			// names that fail to load are skipped.
			ArrayList<String> rangeImpName = OnUpgradeHelp();
			if (rangeImpName != null) {
				for (int i = 0; i < rangeImpName.size(); i++) {
					String name = rangeImpName.get(i);
					RangeProviderImp rangeProviderImp = getRangeProviderImpByClassName(name);
					if (rangeProviderImp != null) {
						rangeProviderImp.onUpgrade(db, oldVersion, newVersion);
					}
				}
			}
		}

		@Override
		public String getSDCardDatabaseDirPath() {
			return getSDCardDatabaseDirPathName();
		}
	}

	/**
	 *通过URI得到的Provider
	 * @param uri
	 * @return
	 */
	public final RangeProviderImp matchUriToRangeProvider(Uri uri) {
		RangeProviderImp rangeProviderImp = null;
		if (uri != null) {
			String path = uri.getPath();
			// The key is the text between the first and second '/', e.g. "/com.x.Foo/items" gives
			// "com.x.Foo". A path of "/" returns null. A path with no second '/' gives the rest of
			// the path.
			if (path != null && path.startsWith("/")) {
				int length = path.length();
				int stat = path.indexOf("/");
				// stat is always 0 here, so this only rejects the bare path "/".
				if (stat != length - 1) {
					int end = path.indexOf("/", stat + 1);
					String providerKey = end < 0 ? path.substring(stat + 1) : path.substring(stat + 1, end);
					rangeProviderImp = getRangeProviderImpByKey(providerKey);
				}
			}
		}
		return rangeProviderImp;
	}

	/**
	 * 获取provider通过key
	 * 
	 * @param key
	 * @return
	 */
	private synchronized RangeProviderImp getRangeProviderImpByKey(String key) {
		// Synchronized so a key is resolved and cached by one thread at a time. The lookup scans
		// the keys with equals; on a miss the class is loaded, and a null result is not cached, so
		// a failing key is retried on each call. An empty key returns null.
		RangeProviderImp tempImp = null;
		if (!TextUtils.isEmpty(key) && providers != null) {
			boolean flag = true;
			if (providers != null) {
				Iterator<String> keys = providers.keySet().iterator();
				while (keys.hasNext()) {
					String tempkey = keys.next();
					if (tempkey.equals(key)) {
						flag = false;
						tempImp = providers.get(tempkey);
						break;
					}
				}
			} else {
				// 创建集合
				providers = new HashMap<String, RangeProviderImp>();
			}
			if (flag) {
				tempImp = getRangeProviderImpByClassName(key);
				if (tempImp != null) {
					providers.put(key, tempImp);
				}
			}
		}
		return tempImp;
	}

	/**
	 * 通过反射创建 RangeProviderImp
	 * 
	 * @param name
	 * @return
	 */
	private RangeProviderImp getRangeProviderImpByClassName(String name) {
		RangeProviderImp tempImp = null;
		Class<?> providerClass;
		try {
			// Needs an accessible no-argument constructor; load and instantiation failures print a
			// stack trace and return null, but a class that is not a RangeProviderImp throws an
			// uncaught ClassCastException.
			providerClass = Class.forName(name);
			tempImp = (RangeProviderImp) providerClass.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return tempImp;
	}

}
