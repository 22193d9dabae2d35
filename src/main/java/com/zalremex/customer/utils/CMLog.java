package com.zalremex.customer.utils;

import android.util.Log;

import com.zalremex.customer.client.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class CMLog {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.i(tag, msg);
	}
}
