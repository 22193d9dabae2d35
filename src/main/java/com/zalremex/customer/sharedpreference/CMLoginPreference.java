package com.zalremex.customer.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login state, device token, last location and the versions of the stored system config and
 * offline package. An empty login uid means nobody is logged in.
 */
public class CMLoginPreference {

	private SharedPreferences mPref;

	public CMLoginPreference(Context context) {
		mPref = context.getSharedPreferences("cm_login", Context.MODE_PRIVATE);
	}

	public String getLoginUid() {
		return mPref.getString("login_uid", "");
	}

	public void setLoginUid(String uid) {
		mPref.edit().putString("login_uid", uid).commit();
	}

	public String getTokenUid() {
		return mPref.getString("token_uid", "");
	}

	public void setTokenUid(String token) {
		mPref.edit().putString("token_uid", token).commit();
	}

	public void setCityInfo(String city) {
		mPref.edit().putString("city", city).commit();
	}

	public void setProvince(String province) {
		mPref.edit().putString("province", province).commit();
	}

	public String getLatitude() {
		return mPref.getString("latitude", "");
	}

	public void setLatitude(String latitude) {
		mPref.edit().putString("latitude", latitude).commit();
	}

	public String getLongtitude() {
		return mPref.getString("longtitude", "");
	}

	public void setLongtitude(String longtitude) {
		mPref.edit().putString("longtitude", longtitude).commit();
	}

	public int getGloaleOffLineVersion() {
		return mPref.getInt("offline_version", 0);
	}

	public void setGloaleOffLineVersion(int version) {
		mPref.edit().putInt("offline_version", version).commit();
	}

	public int getGloaleConfigVersion() {
		return mPref.getInt("config_version", 0);
	}

	/**
	 * Stores the v2/config/system response together with the version it belongs to.
	 */
	public void setGloaleConfig(int version, String config) {
		mPref.edit().putInt("config_version", version).putString("config", config).commit();
	}
}
