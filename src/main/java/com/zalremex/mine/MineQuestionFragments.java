package com.zalremex.mine;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class MineQuestionFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new MineQuestionFragments();
	}
}
