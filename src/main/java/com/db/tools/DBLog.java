package com.db.tools;

import android.util.Log;

/**
 * 日志输出工具
 */
public class DBLog {

	private static final String exception_debug_tag = "exception";
	private static final String process_debug_tag = "process";

	/**
	 * 输出一般调试信息
	 * 
	 * @param str 内容
	 */
	public static void logProcess(String str) {
	}

	/**
	 * 异常信息
	 * 
	 * @param str 内容
	 */
	public static void logException(String str) {
		// Written at verbose level under the "exception" tag, while logProcess writes nothing.
		Log.v(exception_debug_tag, str);
	}
}
