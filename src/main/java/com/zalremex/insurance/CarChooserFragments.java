package com.zalremex.insurance;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class CarChooserFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new CarChooserFragments();
	}
}
