package com.zalremex.mine;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class NicknameEditFragments extends BaseFragment
{
	public static BaseFragment newInstance(String nickname)
	{
		return new NicknameEditFragments();
	}
}
