/*
 * Carries one questionnaire edit entry and moves it between a JSON string, a FieldMap and a
 * Parcel. fromJson parses text, while toJson and toJsonArray build maps and lists in the same key
 * names. equals and hashCode compare only id and title, so entries that differ only in itemId or
 * itemValue count as equal.
 */
package com.zalremex.baseData.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.json.fields.FieldParser;
import com.zalremex.json.fields.FieldValue;

import java.util.ArrayList;

/**
 * 修改问卷
 */
public class UpdataQuestionItemData implements Parcelable {
	public String id;
	public String title;
	public String itemId;
	public String itemValue;

	public FieldMap toJson() {
		FieldMap json = new FieldMap();
		json.put("id", id);
		json.put("title", title);
		json.put("item_id", itemId);
		json.put("item_value", itemValue);
		return json;
	}

	/**
	 * Returns null for a null or empty string, when the parser returns null, or when the top-level
	 * value is not a FieldMap, such as a JSON array. Only a map produces an item.
	 */
	public static final UpdataQuestionItemData fromJson(String json) {
		UpdataQuestionItemData item = null;
		if (!TextUtils.isEmpty(json)) {
			FieldValue parsed = FieldParser.parse(json);
			FieldMap data = null;
			if (parsed != null) {
				if (parsed instanceof FieldMap) {
					data = (FieldMap) parsed;
					item = new UpdataQuestionItemData();
					item.id = data.getString("id");
					item.title = data.getString("title");
					item.itemId = data.getString("item_id");
					item.itemValue = data.getString("item_value");
				}
			}
		}
		return item;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// result becomes 31 * (31 + idHash) + titleHash, with a null field counting as 0; when
		// both fields are null this gives 961.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UpdataQuestionItemData other = (UpdataQuestionItemData) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	/**
	 * Returns null rather than an empty FieldList for a null or empty input. Every element must be
	 * non-null because toJson is called on each one.
	 */
	public static FieldList toJsonArray(ArrayList<UpdataQuestionItemData> items) {
		FieldList array = null;
		if (items != null && items.size() >= 1) {
			array = new FieldList();
			for (int i = 0; i < items.size(); i++) {
				array.add(items.get(i).toJson());
			}
		}
		return array;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id, title, itemId and itemValue in that order, and a reader must match it.
		dest.writeString(id);

		dest.writeString(title);

		dest.writeString(itemId);

		dest.writeString(itemValue);
	}

	public static final Parcelable.Creator<UpdataQuestionItemData> CREATOR = new UpdataQuestionItemDataCreator();
}
