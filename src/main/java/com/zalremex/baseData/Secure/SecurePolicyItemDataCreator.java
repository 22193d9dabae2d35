/*
 * Rebuilds one policy item, with its option list, from a Parcel.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SecurePolicyItemData in the order its writeToParcel writes it.
 */
public class SecurePolicyItemDataCreator implements Parcelable.Creator<SecurePolicyItemData>
{
	@Override
	public SecurePolicyItemData createFromParcel(Parcel source)
	{
		SecurePolicyItemData data = new SecurePolicyItemData();
		data.id = source.readString();
		data.name = source.readString();
		data.introduction = source.readString();
		data.type = source.readString();
		data.isRequired = source.readString();
		// Two ints follow the five strings; reading them as strings would shift every later field.
		data.parentIndex = source.readInt();
		data.optionIndex = source.readInt();
		// The boolean travels as an int, with 1 meaning true. The options are read with
		// OptionData's class loader so that its creator is found.
		data.hasDefault = source.readInt() == 1;
		data.options = source.readArrayList(OptionData.class.getClassLoader());
		return data;
	}

	@Override
	public SecurePolicyItemData[] newArray(int size)
	{
		return new SecurePolicyItemData[size];
	}
}
