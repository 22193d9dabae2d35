package com.zalremex.customer.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-level settings: channel, client version, the version whose guide was seen, and the quote
 * page URL.
 */
public class CMPreference {

	private SharedPreferences mPref;

	public CMPreference(Context context) {
		mPref = context.getSharedPreferences("cm_preference", Context.MODE_PRIVATE);
	}

	public String get_Channel() {
		return mPref.getString("channel", "");
	}

	public void set_Channel(String channel) {
		mPref.edit().putString("channel", channel).commit();
	}

	/**
	 * The version code as text; callers parse it with Integer.parseInt.
	 */
	public String get_clientVersion() {
		return mPref.getString("client_version", "0");
	}

	public void set_clientVersion(String version) {
		mPref.edit().putString("client_version", version).commit();
	}

	/**
	 * The version code for which the guide was last shown, 0 if never.
	 */
	public int isFirstUse() {
		return mPref.getInt("first_use", 0);
	}

	public void setFirstUse(int version) {
		mPref.edit().putInt("first_use", version).commit();
	}

	public String getBaojia() {
		return mPref.getString("baojia", "");
	}

	public void setBaojia(String url) {
		mPref.edit().putString("baojia", url).commit();
	}
}
