/*
 * Turns a response map into a list of quote items. It reads noResultsDesc, then builds one
 * InsuranceCompanyBaojiaItem per result_list entry, each tagged with the top-level cid. fromJson
 * dereferences json directly, so the map must not be null.
 */
package com.zalremex.baseData.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.baseData.base.BaseListData;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;

/**
 * 保险公司保单列表
 */
public class InsuranceCompanyBaojiaList extends BaseListData<InsuranceCompanyBaojiaItem> implements Parcelable {
	
	public static InsuranceCompanyBaojiaList fromJson(FieldMap json) {
		InsuranceCompanyBaojiaList bean = new InsuranceCompanyBaojiaList();
		bean.noResultsDesc = json.getString("noResultsDesc");
		FieldList list = json.getList("result_list");
		String cid = json.getString("cid");
		// An empty or null result_list skips the loop. Each entry is cast to FieldMap, so an entry
		// of another type throws ClassCastException.
		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				bean.addItem(InsuranceCompanyBaojiaItem.fromJson((FieldMap) list
						.get(i), cid));
			}
		}
		return bean;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the inherited items list is written; noResultsDesc is not part of the parcel.
		dest.writeList(items);
	}

	public static final Parcelable.Creator<InsuranceCompanyBaojiaList> CREATOR = new InsuranceCompanyBaojiaListCreator();

}
