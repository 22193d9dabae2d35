/*
 * Represents one question in a list, built from a FieldMap together with the list position the
 * caller passes in. equals and hashCode depend on questionId alone, so two instances with the same
 * id are equal even when their content or counts differ, and sets or maps keep one entry per
 * question. writeToParcel flattens nine strings and then four ints in a fixed order.
 */
package com.zalremex.baseData.hotqustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.json.fields.FieldMap;

public class HotQuestionItemData extends BaseData implements Parcelable {
    public String questionId;
    public String content;
    public String userId;
    public String userNick;
    public String userPic;
    public String createTime;
    public String praiseNum;
    public String answerNum;
    public int acceptState;
    public long createMillis;
    public long updateMillis;
    public String tag;
    public String userSex;
    public int state;
    /**
     * Set from the position argument of fromJson; QuestInfoData passes 0.
     */
    public int position = 0;
    /**
     * Written to the parcel as the int 1 for true and 0 for false.
     */
    public boolean checked = false;
    public boolean selected = false;

	/**
	 * json must be non-null because there is no check. Most text fields pass an empty-string
	 * default to optString, and the two counts pass "0". content and userSex use getString with no
	 * default.
	 */
	public static HotQuestionItemData fromJson(FieldMap json, int position) {
		HotQuestionItemData resultBean = new HotQuestionItemData();
		resultBean.questionId = json.optString("question_id", "");
		resultBean.content = json.getString("question_content");
		resultBean.userId = json.optString("user_id", "");
		resultBean.userNick = json.optString("user_nick", "");
		resultBean.userPic = json.optString("user_pic", "");
		resultBean.createTime = json.optString("creat_time", "");
		resultBean.praiseNum = json.optString("praise_num", "0");
		resultBean.answerNum = json.optString("answer_num", "0");
		// accept_state is read as a long and narrowed to int, which keeps only the low 32 bits; a
		// value such as 1 stays 1.
		resultBean.acceptState = (int) json.getLong("accept_state");
		resultBean.userSex = json.getString("user_sex");
		resultBean.position = position;
		return resultBean;
	}

    @Override
    public String getImageUrl(){
        return userPic;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a single field this is 31 * 1 + questionId.hashCode(), or 31 when questionId is
        // null, which matches equals treating two null ids as equal.
        result = prime * result
                + ((questionId == null) ? 0 : questionId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison means a subclass instance is never equal to a plain
        // HotQuestionItemData, even when the ids match.
        if (getClass() != obj.getClass())
            return false;
        HotQuestionItemData other = (HotQuestionItemData) obj;
        if (questionId == null) {
            if (other.questionId != null)
                return false;
        } else if (!questionId.equals(other.questionId))
            return false;
        return true;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order: nine strings from questionId to userSex, then acceptState, state, position and
		// checked. A reader must follow the same order.
		dest.writeString(questionId);
		dest.writeString(content);
		dest.writeString(userId);
		dest.writeString(userNick);
		dest.writeString(userPic);
		dest.writeString(createTime);
		dest.writeString(praiseNum);
		dest.writeString(answerNum);
		dest.writeString(userSex);
		dest.writeInt(acceptState);
		dest.writeInt(state);
		dest.writeInt(position);
		dest.writeInt(checked ? 1 : 0);
	}

	public static final Parcelable.Creator<HotQuestionItemData> CREATOR = new HotQuestionItemDataCreator();
}
