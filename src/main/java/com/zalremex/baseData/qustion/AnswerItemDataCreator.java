/*
 * Rebuilds one answer, with its author, counts and flags, from a Parcel.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a AnswerItemData in the order its writeToParcel writes it.
 */
public class AnswerItemDataCreator implements Parcelable.Creator<AnswerItemData>
{
	@Override
	public AnswerItemData createFromParcel(Parcel source)
	{
		AnswerItemData data = new AnswerItemData();
		data.answerId = source.readString();
		data.serverId = source.readString();
		data.serverNick = source.readString();
		data.serverPicUrl = source.readString();
		data.answerContent = source.readString();
		data.answerTime = source.readString();
		data.praiseNum = source.readString();
		// Each boolean travels as an int, with 1 meaning true. imAccount sits between accepted and
		// anonymous, so the reads must keep this exact interleaving.
		data.accepted = source.readInt() == 1;
		data.imAccount = source.readString();
		data.anonymous = source.readInt() == 1;
		data.isService = source.readInt() == 1;
		return data;
	}

	@Override
	public AnswerItemData[] newArray(int size)
	{
		return new AnswerItemData[size];
	}
}
