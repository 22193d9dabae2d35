package com.zalremex.insurance;

import android.os.Bundle;
import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class InsuranceFragments extends BaseFragment
{
	public static BaseFragment newInstance(Bundle bundle)
	{
		return new InsuranceFragments();
	}
}
