package com.zalremex.json.fields;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses JSON text into FieldMaps and FieldLists.
 */
public class FieldParser
{
	/** The object or array that json holds, or null when it holds neither or is not JSON. */
	public static FieldValue parse(String json)
	{
		try
		{
			return wrap(new JSONTokener(json).nextValue());
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	static FieldValue wrap(Object value)
	{
		if (value instanceof JSONObject)
			return new FieldMap((JSONObject) value);
		if (value instanceof JSONArray)
			return new FieldList((JSONArray) value);
		return null;
	}
}
