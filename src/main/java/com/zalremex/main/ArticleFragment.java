package com.zalremex.main;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class ArticleFragment extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new ArticleFragment();
	}
}
