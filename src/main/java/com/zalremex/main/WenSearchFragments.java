package com.zalremex.main;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class WenSearchFragments extends BaseFragment
{
	public static BaseFragment newInstance(String searchKey)
	{
		return new WenSearchFragments();
	}
}
