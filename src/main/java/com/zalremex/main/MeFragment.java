package com.zalremex.main;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class MeFragment extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new MeFragment();
	}
}
