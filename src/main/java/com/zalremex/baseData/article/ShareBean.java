/*
 * Holds the four strings of a share target, built from a FieldMap by fromJson and flattened into a
 * Parcel by writeToParcel. fromJson returns null for a null map, so callers must check the result.
 */
package com.zalremex.baseData.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.json.fields.FieldMap;

/**
 * 分享对象
 */
public class ShareBean implements Parcelable{
	public String imgUrl;//分享的图片地址
	public String title;//分享标题
	public String content;//分享内容
	public String clickUrl;//分享的网页地址

	public static ShareBean fromJson(FieldMap json) {
		ShareBean shareBean = null;
		if (json != null) {
			shareBean = new ShareBean();
			shareBean.imgUrl = json.getString("img_url");
			shareBean.title = json.getString("title");
			shareBean.content = json.getString("content");
			shareBean.clickUrl = json.getString("click_url");
		}
		return shareBean;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order is title, content, imgUrl, clickUrl, which is not the field order, so
		// any reader must take the strings back in exactly this sequence.
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(imgUrl);
		dest.writeString(clickUrl);
	}
	
	public static final Parcelable.Creator<ShareBean> CREATOR = new ShareBeanCreator();

}
