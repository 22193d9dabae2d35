/*
 * Holds the content Uri scheme prefix as a shared constant.
 */
package com.db.base;

/**
 * 抽象工具表
 */
public  interface DbBaseDB {
	public static final String SCHEME = "content://";
}
