/*
 * Models one option of a policy item, parsed from a FieldMap whose source map is kept for writing
 * back. parentIds lists the item ids this option controls. matchItem attaches those items to the
 * option, and hasCheckedItem reports whether any attached item carries a default.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.json.fields.FieldMap;

import java.util.ArrayList;

public class OptionData extends BaseData implements Parcelable
{
	public String value;
	public String[] parentIds;
	public boolean checked;
	public ArrayList<SecurePolicyItemData> items;
	public FieldMap source;

	public static OptionData fromFields(FieldMap fields)
	{
		if (fields == null)
		{
			return null;
		}
		OptionData optionData = new OptionData();

		// parentid is a comma-separated id list, e.g. "a,b" gives ["a","b"]; none gives [""].
		optionData.parentIds = fields.optString("parentid", "").split(",");
		optionData.value = fields.getString("value");
		optionData.source = fields;
		return optionData;
	}

	/**
	 * Looks at hasDefault on the attached items, not at their checked state. It is false when no
	 * item is attached.
	 */
	public boolean hasCheckedItem()
	{
		if (items == null)
		{
			return false;
		}
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).hasDefault)
			{
				return true;
			}
		}
		return false;
	}

	public FieldMap getSource()
	{
		return source;
	}

	/**
	 * Appends the item on the first parent id equal to its id, then returns. Calling again with
	 * the same item appends it a second time.
	 */
	public boolean matchItem(SecurePolicyItemData item)
	{
		if (parentIds == null || parentIds.length < 0)
		{
			return false;
		}
		for (int i = 0; i < parentIds.length; i++)
		{
			if (TextUtils.equals(item.id, parentIds[i]))
			{
				if (items == null)
				{
					items = new ArrayList<SecurePolicyItemData>();
				}
				items.add(item);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!super.equals(o))
		{
			// Without a base match, two options are equal when their value text is equal.
			return o instanceof OptionData && TextUtils.equals(((OptionData) o).value, value);
		}
		else
			return true;
	}

	@Override
	public String toString()
	{
		return value;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the count and then the array. writeStringArray writes its own length as well, and
		// a null array writes only the count 0.
		if (parentIds == null)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(parentIds.length);
		}
		if (parentIds != null) {
			dest.writeStringArray(parentIds);
		}
		dest.writeString(value);
		dest.writeInt(checked ? 1 : 0);
		dest.writeList(items);
		// source must be non-null; it is set only by fromFields, so an option built directly would
		// throw NullPointerException here.
		dest.writeString(source.serialize());
	}

	public static final Parcelable.Creator<OptionData> CREATOR = new OptionDataCreator();
}
