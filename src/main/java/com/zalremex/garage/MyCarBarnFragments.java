package com.zalremex.garage;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class MyCarBarnFragments extends BaseFragment
{
	public static BaseFragment newInstance(Boolean initState)
	{
		return new MyCarBarnFragments();
	}
}
