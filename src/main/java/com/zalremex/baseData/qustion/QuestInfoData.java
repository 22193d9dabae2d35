/*
 * Combines one question with its answers from a single response map. The question comes from the
 * nested "question" map at position 0, and the answers come from the top-level answer_list through
 * AnswerListData. Both parts are written as nested Parcelables.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.hotqustion.HotQuestionItemData;
import com.zalremex.json.fields.FieldMap;

public class QuestInfoData implements Parcelable{
    public HotQuestionItemData question;
    public AnswerListData answerList;

    public static QuestInfoData fromJson(FieldMap json){
        QuestInfoData resultBean = null;
        if(json != null){
            resultBean = new QuestInfoData();
            // The nested map must be non-null because HotQuestionItemData.fromJson reads it
            // without a check.
            resultBean.question = HotQuestionItemData.fromJson(json.getMap("question"), 0);
            // The whole map is passed, not a sub-map, because AnswerListData looks up answer_list
            // itself.
            resultBean.answerList = AnswerListData.fromJson(json);
        }
        return resultBean;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores each object's class along with its data; question goes first and
		// answerList second.
		dest.writeParcelable(question, flags);
		dest.writeParcelable(answerList, flags);
	}

	public static final Parcelable.Creator<QuestInfoData> CREATOR = new QuestInfoDataCreator();
}
