package com.zalremex.qustion;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class HotQuestionFragments extends BaseFragment
{
	public static BaseFragment newInstance(int type)
	{
		return new HotQuestionFragments();
	}
}
