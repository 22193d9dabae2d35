/*
 * Rebuilds a user profile from a Parcel by reading the four strings that
 * UserInfoData.writeToParcel writes: id, nickname, avatar and mobile.
 */
package com.zalremex.baseData.wode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a UserInfoData in the order its writeToParcel writes it.
 */
public class UserInfoDataCreator implements Parcelable.Creator<UserInfoData>
{
	@Override
	public UserInfoData createFromParcel(Parcel source)
	{
		UserInfoData data = new UserInfoData();
		// Reordering these reads without changing the writer would silently swap fields, since all
		// four are strings.
		data.uid = source.readString();
		data.nickname = source.readString();
		data.avatar = source.readString();
		data.mobile = source.readString();
		return data;
	}

	@Override
	public UserInfoData[] newArray(int size)
	{
		return new UserInfoData[size];
	}
}
