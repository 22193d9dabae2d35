/*
 * Rebuilds a question's detail data from a Parcel: the question first, then its answers.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.hotqustion.HotQuestionItemData;

/**
 * Reads a QuestInfoData in the order its writeToParcel writes it.
 */
public class QuestInfoDataCreator implements Parcelable.Creator<QuestInfoData>
{
	@Override
	public QuestInfoData createFromParcel(Parcel source)
	{
		QuestInfoData data = new QuestInfoData();
		// Each part is a nested Parcelable, read with its own class's loader in the order the
		// writer wrote it.
		data.question = source.readParcelable(HotQuestionItemData.class.getClassLoader());
		data.answerList = source.readParcelable(AnswerListData.class.getClassLoader());
		return data;
	}

	@Override
	public QuestInfoData[] newArray(int size)
	{
		return new QuestInfoData[size];
	}
}
