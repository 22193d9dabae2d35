package com.zalremex.qustion;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class QuestionSearchFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new QuestionSearchFragments();
	}
}
