package com.zalremex.garage;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;

// SKELETON: to be written (other version screen)
public class CarBarnFragments extends BaseFragment
{
	public static BaseFragment newInstance(CarBean car, boolean initState)
	{
		return new CarBarnFragments();
	}
}
