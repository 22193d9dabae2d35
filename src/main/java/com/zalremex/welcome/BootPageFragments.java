package com.zalremex.welcome;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class BootPageFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new BootPageFragments();
	}
}
