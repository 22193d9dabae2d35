/*
 * Holds the logged-in user's id, nickname, avatar and mobile, built from JSON and passed between
 * screens as a Parcelable.
 */
package com.zalremex.baseData.wode;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.json.fields.FieldMap;

/**
 * 我的: the logged-in user's profile, from v2/user/info.
 */
public class UserInfoData implements Parcelable
{
	public String uid;
	public String nickname;
	public String avatar;
	public String mobile;

	/**
	 * Returns null for null json.
	 */
	public static UserInfoData fromJson(FieldMap json)
	{
		UserInfoData data = null;
		if (json != null)
		{
			data = new UserInfoData();
			data.uid = json.getString("uid");
			// The nickname comes from the JSON key "username".
			data.nickname = json.getString("username");
			data.avatar = json.getString("avatar");
			data.mobile = json.getString("mobile");
		}
		return data;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// UserInfoDataCreator reads these four strings back in this same order.
		dest.writeString(uid);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(mobile);
	}

	public static final Parcelable.Creator<UserInfoData> CREATOR = new UserInfoDataCreator();
}
