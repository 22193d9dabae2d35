package com.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 各个小的provider的管理
 */
public interface RangeProviderImp {
	// type
	public String getType();

	// create
	public void onCreate(SQLiteDatabase db, Uri uri);

	// onUpgrade
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	// query
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder);

	// insert
	public long insert(SQLiteDatabase db, Uri uri, ContentValues values);

	// delete
	public int delete(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);

	// update
	public int update(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs);

}
