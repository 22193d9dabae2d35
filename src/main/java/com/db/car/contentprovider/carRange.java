/*
 * Runs the cars table operations that the provider delegates to it, on a given SQLiteDatabase.
 * Create builds the table from carDataUtils' SQL and upgrade drops it. Insert, query, update and
 * delete pass values, selection and sort order straight to the table and never read the URI.
 */
package com.db.car.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.db.base.RangeProviderImp;

public class carRange implements RangeProviderImp {

	public final String TAG="com.db.car.contentprovider.carRange";
	
	@Override
	public void onCreate(SQLiteDatabase db,Uri uri) {
		db.execSQL(carDataUtils.getCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only drops the table; nothing here creates it again.
		db.execSQL(carDataUtils.getDropTableSql());
	}

	@Override
	public String getType() {
		return carDataUtils.carContent.CONTENT_TYPE;
	}

	@Override
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values) {
		return db.insert(carDataUtils.TABLE_NAME, null, values);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri,String selection,String[] selectionArgs) {
		return  db.delete(carDataUtils.TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri,String[] projection,String selection, String[] selectionArgs,String sortOrder) {
		// The projection argument is not used, so a query always returns every column.
		return db.query(carDataUtils.TABLE_NAME, null, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri,ContentValues values,String selection,String[] selectionArgs) {
		return db.update(carDataUtils.TABLE_NAME, values, selection, selectionArgs);
	}

}
