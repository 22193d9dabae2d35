package com.zalremex.common;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class AboutFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new AboutFragments();
	}
}
