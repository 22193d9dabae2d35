/*
 * Builds an SQL statement that drops the named table and does nothing when the table is absent.
 */
package com.db.tools;

/**
 * 一些常用的sql语句
 */
public class SqlLanguageUtil {

	/**
	 * 生成删除表的sql语句
	 * 
	 * @param tableName 表名
	 * @return
	 */
	public static String getDropTableSql(String tableName) {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ");
		builder.append(tableName);
		return builder.toString();
	}
}
