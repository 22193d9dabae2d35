/*
 * Rebuilds one questionnaire answer from a Parcel: the question's id and title, then the chosen
 * item's id and value, as four strings in the writer's order.
 */
package com.zalremex.baseData.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a UpdataQuestionItemData in the order its writeToParcel writes it.
 */
public class UpdataQuestionItemDataCreator implements Parcelable.Creator<UpdataQuestionItemData>
{
	@Override
	public UpdataQuestionItemData createFromParcel(Parcel source)
	{
		UpdataQuestionItemData data = new UpdataQuestionItemData();
		data.id = source.readString();
		data.title = source.readString();
		data.itemId = source.readString();
		data.itemValue = source.readString();
		return data;
	}

	@Override
	public UpdataQuestionItemData[] newArray(int size)
	{
		return new UpdataQuestionItemData[size];
	}
}
