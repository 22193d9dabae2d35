/*
 * Wraps one JSONObject so callers can read and write it by key without handling JSONException.
 */
package com.zalremex.json.fields;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object. Getters give null (numbers 0) for a missing or null key; putting null removes the
 * key.
 */
public class FieldMap implements FieldValue
{
	final JSONObject json;

	public FieldMap()
	{
		this(new JSONObject());
	}

	FieldMap(JSONObject json)
	{
		this.json = json;
	}

	public String getString(String key)
	{
		return optString(key, null);
	}

	public String optString(String key, String def)
	{
		// isNull is true for a missing key and for JSON null, so both give def; any other value
		// comes back as its string form.
		return json.isNull(key) ? def : json.optString(key);
	}

	public long getLong(String key)
	{
		// A missing or non-number value gives 0.
		return json.optLong(key);
	}

	public FieldList getList(String key)
	{
		JSONArray array = json.optJSONArray(key);
		return array == null ? null : new FieldList(array);
	}

	public FieldMap getMap(String key)
	{
		JSONObject object = json.optJSONObject(key);
		return object == null ? null : new FieldMap(object);
	}

	public void put(String key, String value)
	{
		set(key, value);
	}

	public void putString(String key, String value)
	{
		set(key, value);
	}

	public void putInt(String key, int value)
	{
		set(key, value);
	}

	public void putList(String key, FieldList value)
	{
		set(key, value == null ? null : value.json);
	}

	private void set(String key, Object value)
	{
		try
		{
			// JSONObject.put with a null value removes the key; a null key or a non-finite number
			// throws, and that is rethrown unchecked.
			json.put(key, value);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String serialize()
	{
		return json.toString();
	}
}
