/*
 * Constants shared by the car DAO, utilities and provider: authority, database file name and
 * schema version.
 */
package com.db.car.contentprovider;

import com.db.base.DbBaseDB;

public class carDB implements DbBaseDB {
	
	public final String TAG="com.db.car.contentprovider.carDB";
	
	public static final String AUTHORITY = "com.zalremex.car.db.provider";
	public static final String DATABASE_NAME ="cars.db";
	public  static final int DATABASE_VERSION =1;
}
