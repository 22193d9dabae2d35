/*
 * Rebuilds a question's answer list from a Parcel.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a AnswerListData in the order its writeToParcel writes it.
 */
public class AnswerListDataCreator implements Parcelable.Creator<AnswerListData>
{
	@Override
	public AnswerListData createFromParcel(Parcel source)
	{
		AnswerListData data = new AnswerListData();
		// readList appends into the items list the constructor made, loading each answer with
		// AnswerItemData's class loader.
		source.readList(data.items, AnswerItemData.class.getClassLoader());
		return data;
	}

	@Override
	public AnswerListData[] newArray(int size)
	{
		return new AnswerListData[size];
	}
}
