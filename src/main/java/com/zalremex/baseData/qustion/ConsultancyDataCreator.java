/*
 * Rebuilds a consultation's question id and answer count from a Parcel; both travel as strings, in
 * that order.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ConsultancyData in the order its writeToParcel writes it.
 */
public class ConsultancyDataCreator implements Parcelable.Creator<ConsultancyData>
{
	@Override
	public ConsultancyData createFromParcel(Parcel source)
	{
		ConsultancyData data = new ConsultancyData();
		data.questionId = source.readString();
		data.answerCount = source.readString();
		return data;
	}

	@Override
	public ConsultancyData[] newArray(int size)
	{
		return new ConsultancyData[size];
	}
}
