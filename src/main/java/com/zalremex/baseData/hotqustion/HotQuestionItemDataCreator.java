/*
 * Rebuilds a question, with its author and counters, from a Parcel by reading nine strings, three
 * ints and a flag.
 */
package com.zalremex.baseData.hotqustion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a HotQuestionItemData in the order its writeToParcel writes it.
 */
public class HotQuestionItemDataCreator implements Parcelable.Creator<HotQuestionItemData>
{
	@Override
	public HotQuestionItemData createFromParcel(Parcel source)
	{
		HotQuestionItemData data = new HotQuestionItemData();
		data.questionId = source.readString();
		data.content = source.readString();
		data.userId = source.readString();
		data.userNick = source.readString();
		data.userPic = source.readString();
		data.createTime = source.readString();
		// The counts travel as strings, not as numbers.
		data.praiseNum = source.readString();
		data.answerNum = source.readString();
		data.userSex = source.readString();
		// The ints must stay after the strings; moving one would misread every field from there
		// on.
		data.acceptState = source.readInt();
		data.state = source.readInt();
		data.position = source.readInt();
		// The flag travels as an int, and only 1 reads as true.
		data.checked = source.readInt() == 1;
		return data;
	}

	@Override
	public HotQuestionItemData[] newArray(int size)
	{
		return new HotQuestionItemData[size];
	}
}
