package com.zalremex.baseData.base;

import java.util.ArrayList;

/**
 * A list of items, with the text to show when it is empty.
 */
public class BaseListData<T>
{
	public ArrayList<T> items = new ArrayList<T>();
	public String noResultsDesc;

	public void add(T item)
	{
		items.add(item);
	}

	public void addItem(T item)
	{
		add(item);
	}
}
