/*
 * Column-name constants for database tables, keeping the standard id and count names.
 */
package com.db.base;

import android.provider.BaseColumns;

public interface DbBaseColumns extends BaseColumns {
	// 个数
	public static final String _COUNT = "_count";
	// id
	public static final String _ID = "_id";
}
