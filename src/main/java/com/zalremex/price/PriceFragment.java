package com.zalremex.price;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class PriceFragment extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new PriceFragment();
	}
}
