package com.zalremex.customer.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API address resolved through the DNS cache, and the WebView user agent.
 */
public class CMCacheHttpPreference {

	private SharedPreferences mPref;

	public CMCacheHttpPreference(Context context) {
		mPref = context.getSharedPreferences("cm_cache_http", Context.MODE_PRIVATE);
	}

	public String getCacheIpAddress() {
		return mPref.getString("cache_ip", "");
	}

	public void setCacheIpAddress(String ip) {
		mPref.edit().putString("cache_ip", ip).commit();
	}

	/**
	 * Forgets the cached address, so the next request resolves it again.
	 */
	public void removeUselessIp() {
		mPref.edit().remove("cache_ip").commit();
	}

	public String getUserAgantString() {
		return mPref.getString("user_agent", "");
	}

	public void setUserAgantString(String userAgent) {
		mPref.edit().putString("user_agent", userAgent).commit();
	}
}
