package com.zalremex.json.fields;

/**
 * A parsed JSON value: a FieldMap (object) or a FieldList (array).
 */
public interface FieldValue
{
	/** The value as JSON text. */
	String serialize();
}
