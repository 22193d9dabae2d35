/*
 * Rebuilds the share content that H5FragmentFactory receives in its arguments, reading four
 * strings from a Parcel.
 */
package com.zalremex.baseData.article;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ShareBean in the order its writeToParcel writes it.
 */
public class ShareBeanCreator implements Parcelable.Creator<ShareBean>
{
	@Override
	public ShareBean createFromParcel(Parcel source)
	{
		ShareBean data = new ShareBean();
		// All four fields are strings, so a swapped order would not fail; it would only mix up the
		// fields.
		data.title = source.readString();
		data.content = source.readString();
		data.imgUrl = source.readString();
		data.clickUrl = source.readString();
		return data;
	}

	@Override
	public ShareBean[] newArray(int size)
	{
		return new ShareBean[size];
	}
}
