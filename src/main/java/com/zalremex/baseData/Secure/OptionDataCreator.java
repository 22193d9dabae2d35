/*
 * Rebuilds an option from a Parcel, including its nested policy items and its source JSON.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.json.fields.FieldMap;
import com.zalremex.json.fields.FieldParser;

/**
 * Reads an OptionData in the order its writeToParcel writes it.
 */
public class OptionDataCreator implements Parcelable.Creator<OptionData>
{
	@Override
	public OptionData createFromParcel(Parcel source)
	{
		OptionData data = new OptionData();
		// A positive leading int marks that a string array follows; otherwise parentIds keeps its
		// default.
		if (source.readInt() > 0)
			data.parentIds = source.createStringArray();
		data.value = source.readString();
		data.checked = source.readInt() == 1;
		data.items = source.readArrayList(SecurePolicyItemData.class.getClassLoader());
		// The source JSON travels as text and is parsed back, then cast to a FieldMap.
		data.source = (FieldMap) FieldParser.parse(source.readString());
		return data;
	}

	@Override
	public OptionData[] newArray(int size)
	{
		return new OptionData[size];
	}
}
