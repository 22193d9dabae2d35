package com.zalremex.baseData.base;

/**
 * Base of the list and item models.
 */
public class BaseData
{
	/** The picture a list shows for this item, or null. */
	public String getImageUrl()
	{
		return null;
	}
}
