/*
 * Collects the entries under answer_list into a list of AnswerItemData. It returns null for a null
 * map and an empty list when answer_list is null or has no entries.
 */
package com.zalremex.baseData.qustion;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.base.BaseListData;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;

public class AnswerListData extends BaseListData<AnswerItemData> implements Parcelable{
	
	public static AnswerListData fromJson(FieldMap json){
		AnswerListData resultBean = null;
		if(json != null){
			resultBean = new AnswerListData();
			FieldList array = json.getList("answer_list");
			if(array != null && array.size() >= 1){
				for(int i = 0;i < array.size();i++){
					// Each element is cast to FieldMap, so an element of another type throws
					// ClassCastException.
					AnswerItemData item = AnswerItemData.fromJson((FieldMap)array.get(i));
					if(item != null){
						resultBean.addItem(item);
					}
				}
			}
		}
		return resultBean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the inherited items list is written.
		dest.writeList(items);
	}

	public static final Parcelable.Creator<AnswerListData> CREATOR = new AnswerListDataCreator();
}
