/*
 * Models one policy question and its options. fromFields marks options as checked from
 * options_index, and hasDefault becomes true when type is "1" or any option is checked. The static
 * helpers move the selection and reset hasDefault, and toFields writes the checked indices back as
 * options_index. parentIndex and optionIndex stay -1 unless SecurePolicyListData links the item
 * under a parent option.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;

import java.util.ArrayList;
import java.util.Iterator;

public class SecurePolicyItemData extends BaseData implements Parcelable
{
	/**
	 * Option 0 is treated as the default, unselected choice.
	 */
	private static final int defaultIndex = 0;
	
	public String id;
	public String name;
	public String introduction;
	public String type;
	public String isRequired;
	public ArrayList<OptionData> options;
	public int parentIndex = -1;
	public int optionIndex = -1;
	public boolean selectedFlag;
	public boolean hasDefault;

	public static SecurePolicyItemData fromFields(FieldMap fields)
	{
		if (fields == null)
		{
			return null;
		}
		SecurePolicyItemData item = new SecurePolicyItemData();
		item.id = fields.getString("id");
		item.name = fields.getString("name");
		item.introduction = fields.getString("introduction");
		item.type = fields.getString("type");
		item.isRequired = fields.getString("is_required");
		// Items of type "1" get hasDefault true and no parsed options.
		if (TextUtils.equals(item.type, "1"))
		{
			item.hasDefault = true;
			return item;
		}

		String optionsIndex = fields.getString("options_index");
		FieldList options = fields.getList("options");
		if (options == null || options.size() < 1)
		{
			return item;
		}
		// A value such as "1,3" marks the options at positions 1 and 3 as checked.
		String[] optionsIndexs = optionsIndex.split(",");
		item.options = new ArrayList<OptionData>();
		for (int i = 0; i < options.size(); i++)
		{
			OptionData option = OptionData.fromFields((FieldMap) options.get(i));
			if (option != null)
			{
				// For items whose is_required is not "4", option 0 is left unchecked even when
				// listed. With options_index "0,2", is_required "2" checks only option 2, while
				// "4" checks both 0 and 2.
				if (!TextUtils.equals(item.isRequired, "4"))
				{
					if (i != 0)
					{
						option.checked = containsValue(optionsIndexs, i + "");
					}
					else
					{
						option.checked = false;
					}
				}
				else
				{
					option.checked = containsValue(optionsIndexs, i + "");
				}
				// Once any option is checked, hasDefault stays true for the rest of the loop.
				if (!item.hasDefault)
				{
					item.hasDefault = option.checked;
				}
				item.options.add(option);
			}
		}
		return item;
	}

	/**
	 * Returns the first checked index, or 0 when none is checked. options must be non-null.
	 */
	public static int indexOfSelected(ArrayList<OptionData> options)
	{
		int result = defaultIndex;
		
		for (int i = 0; i < options.size(); i++)
		{
			if (options.get(i).checked)
			{
				result = i;
				break;
			}
		}
		return result;
	}

	public static boolean containsValue(String[] contains, String value)
	{
		if (contains == null || contains.length < 1)
		{
			return false;
		}
		for (int i = 0; i < contains.length; i++)
		{
			if(TextUtils.equals(contains[i], value))
				return true;
		}
		return false;
	}

	/**
	 * Changes only items with exactly two options, and inverts the current choice. With [A,B] and
	 * B checked, the index is 1, so A becomes checked, B unchecked and hasDefault false. With
	 * nothing or A checked, A becomes unchecked, B checked and hasDefault true.
	 */
	public static void applyDefaultSelection(SecurePolicyItemData item)
	{
		ArrayList<OptionData> options = item.options;
		int indexOfSelected = options == null ? defaultIndex : indexOfSelected(options);
		boolean resultState = indexOfSelected != defaultIndex;
		
		if (options != null && options.size() == 2)
		{
			for (int i = 0; i < options.size(); i++)
			{
				if (i == defaultIndex)
					options.get(i).checked = resultState;
				else
					options.get(i).checked = !resultState;
			}
			item.hasDefault = !resultState ? true : false;
		}
	}

	/**
	 * Unchecks all options, then checks the one at index. hasDefault is false for index 0 and true
	 * otherwise. A null list or an out-of-range index throws.
	 */
	public static void selectOption(SecurePolicyItemData item, int index)
	{
		ArrayList<OptionData> options = item.options;
		for (Iterator<OptionData> itr = options.iterator(); itr.hasNext();)
		{
			OptionData optionData = itr.next();
			optionData.checked = false;
		}
		OptionData optionData = options.get(index);
		optionData.checked = true;
		item.hasDefault = index == defaultIndex ? false : true;
	}

	public FieldMap toFields()
	{
		FieldMap fieldMap = new FieldMap();
		fieldMap.putString("id", id);
		fieldMap.putString("name", name);
		fieldMap.putString("introduction", introduction);
		fieldMap.putString("type", type);
		fieldMap.putString("is_required", isRequired);
		// Built as the comma-joined checked positions, such as "1,3". It stays "" when nothing is
		// checked or options is null.
		String userSelect = "";
		if (options != null)
		{
			FieldList fieldList = new FieldList();
			for (int i = 0; i < options.size(); i++)
			{
				OptionData optionData = options.get(i);
				if (optionData.checked)
				{
					if (!TextUtils.isEmpty(userSelect))
					{
						userSelect += "," + i;
					}
					else
					{
						userSelect += i;
					}
				}
				// Every option's source map is written back, checked or not.
				fieldList.add(optionData.getSource());
			}
			fieldMap.putList("options", fieldList);
		}
		fieldMap.putString("options_index", userSelect);
		return fieldMap;
	}

	public static FieldList toFieldList(ArrayList<SecurePolicyItemData> items)
	{
		if (items == null || items.size() < 1)
		{
			return null;
		}
		FieldList fieldList = new FieldList();
		for (int i = 0; i < items.size(); i++)
		{
			fieldList.add(items.get(i).toFields());
		}
		return fieldList;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(introduction);
		dest.writeString(type);
		dest.writeString(isRequired);
		dest.writeInt(parentIndex);
		dest.writeInt(optionIndex);
		dest.writeInt(hasDefault ? 1 : 0);
		// writeList requires each OptionData to be parcelable. selectedFlag and the options' own
		// parent links are not written here.
		dest.writeList(options);
	}

	public static final Parcelable.Creator<SecurePolicyItemData> CREATOR = new SecurePolicyItemDataCreator();
}
