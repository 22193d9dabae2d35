/*
 * Holds one answer to a question, built from a FieldMap and flattened into a Parcel; getImageUrl
 * exposes the responder's picture URL through the BaseData override. Text fields pass an
 * empty-string default to optString, while accept_state and is_service are numeric flags turned
 * into booleans.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.json.fields.FieldMap;

public class AnswerItemData extends BaseData implements Parcelable {
    public String answerId;
    public String serverId;
    public String serverNick;
    public String serverPicUrl;
    public String answerContent;
    public String answerTime;
    public String praiseNum;
    public boolean accepted;
    public String imAccount;
    public boolean isService;
    public boolean anonymous;

	/**
	 * json must be non-null because there is no check.
	 */
	public static AnswerItemData fromJson(FieldMap json) {
		AnswerItemData resultBean = new AnswerItemData();
		resultBean.answerId = json.optString("answer_id", "");
		resultBean.serverId = json.optString("server_id", "");
		resultBean.serverNick = json.optString("server_nick", "");
		resultBean.serverPicUrl = json.optString("server_picurl", "");
		resultBean.answerContent = json.optString("answer_content", "");
		resultBean.answerTime = json.optString("answer_time", "");
		resultBean.praiseNum = json.optString("praise_num", "");
		// Only the value 1 counts as accepted; 0, 2 or any other number gives false.
		resultBean.accepted = json.getLong("accept_state") == 1;
		resultBean.imAccount = json.optString("im_account", "");
		// The long is narrowed to int before the comparison, so for example an is_service of 1
		// gives true and 0 gives false.
		resultBean.isService = (int) json.getLong("is_service") == 1 ? true : false;
		return resultBean;
	}

    @Override
    public String getImageUrl(){
        return serverPicUrl;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(answerId);
		dest.writeString(serverId);
		dest.writeString(serverNick);
		dest.writeString(serverPicUrl);
		dest.writeString(answerContent);
		dest.writeString(answerTime);
		dest.writeString(praiseNum);
		// Booleans go out as ints 1 or 0. accepted follows praiseNum, and anonymous comes before
		// isService, so a reader must use this exact sequence.
		dest.writeInt(accepted ? 1 : 0);
		dest.writeString(imAccount);
		dest.writeInt(anonymous ? 1 : 0);
		dest.writeInt(isService ? 1 : 0);
	}

	public static final Parcelable.Creator<AnswerItemData> CREATOR = new AnswerItemDataCreator();
}
