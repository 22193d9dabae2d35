/*
 * Builds the list of policy items from result_list. After all items are parsed, every item whose
 * is_required is "4" acts as a parent. Each other item, apart from type "1" items and other
 * parents, is attached to the first option of that parent whose parentIds contains the item's id.
 * The item then records parentIndex and optionIndex.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalremex.baseData.base.BaseListData;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;

import java.util.ArrayList;

public class SecurePolicyListData extends BaseListData<SecurePolicyItemData> implements Parcelable
{
	public static SecurePolicyListData fromFields(FieldMap fields)
	{
		if (fields == null)
		{
			return null;
		}
		FieldList fieldList = fields.getList("result_list");
		// A missing or empty result_list gives null rather than an empty list.
		if (fieldList == null || fieldList.size() < 1)
		{
			return null;
		}
		SecurePolicyListData result = new SecurePolicyListData();
		for (int i = 0; i < fieldList.size(); i++)
		{
			FieldMap fieldMap = (FieldMap) fieldList.get(i);
			// A null map in the list yields a null item passed to add.
			result.add(SecurePolicyItemData.fromFields(fieldMap));
		}
		// Linking runs after parsing, so a parent can claim items that appear before or after it.
		for (int i = 0; i < result.items.size(); i++)
		{
			if (TextUtils.equals(result.items.get(i).isRequired, "4"))
			{
				SecurePolicyListData.linkParentItems(result.items, i);
			}
		}
		return result;
	}

	private static void linkParentItems(ArrayList<SecurePolicyItemData> items, int parentIndex)
	{
		SecurePolicyItemData parentItem = items.get(parentIndex);
		if (parentItem.options == null || parentItem.options.size() < 1)
		{
			return;
		}
		for (int i = 0; i < items.size(); i++)
		{
			SecurePolicyItemData item = items.get(i);
			if (TextUtils.equals(item.type, "1"))
			{
				continue;
			}
			if (item == parentItem)
			{
				continue;
			}
			if (TextUtils.equals(item.isRequired, "4"))
			{
				continue;
			}
			// Only the first matching option claims the item. If several parents match, each one
			// adds the item, and the last parent's indices remain.
			for (int j = 0; j < parentItem.options.size(); j++)
			{
				OptionData optionData = parentItem.options.get(j);
				boolean matchItem = optionData.matchItem(item);
				if (matchItem)
				{
					item.parentIndex = parentIndex;
					item.optionIndex = j;
					break;
				}
			}

		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
	}

	public static final Parcelable.Creator<SecurePolicyListData> CREATOR = new SecurePolicyListDataCreator();
}
