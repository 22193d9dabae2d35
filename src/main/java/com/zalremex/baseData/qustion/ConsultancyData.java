/*
 * Holds a question id and its reply count taken from a FieldMap, returning null for a null map,
 * and writes both strings to a Parcel.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.json.fields.FieldMap;

public class ConsultancyData implements Parcelable {
	public String questionId;// 问卷id
	public String answerCount;// 获得的回复数

	public static ConsultancyData fromJson(FieldMap json) {
		ConsultancyData resultBean = null;
		if (json != null) {
			resultBean = new ConsultancyData();
			resultBean.questionId = json.getString("question_id");
			// The key is read as "answner_count", spelled exactly so, and the count is kept as a
			// string rather than parsed.
			resultBean.answerCount = json.getString("answner_count");
		}
		return resultBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// questionId is written first, then answerCount.
		dest.writeString(questionId);
		dest.writeString(answerCount);
	}

	public static final Parcelable.Creator<ConsultancyData> CREATOR = new ConsultancyDataCreator();
}
