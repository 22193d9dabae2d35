package com.zalremex.json.fields;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array; its items are FieldMaps and FieldLists.
 */
public class FieldList implements FieldValue
{
	final JSONArray json;

	public FieldList()
	{
		this(new JSONArray());
	}

	FieldList(JSONArray json)
	{
		this.json = json;
	}

	public void add(FieldMap item)
	{
		json.put(item == null ? null : item.json);
	}

	public int size()
	{
		return json.length();
	}

	/** The item at index: a FieldMap, a FieldList, or null for any other value. */
	public FieldValue get(int index)
	{
		return FieldParser.wrap(json.opt(index));
	}

	@Override
	public String serialize()
	{
		return json.toString();
	}
}
