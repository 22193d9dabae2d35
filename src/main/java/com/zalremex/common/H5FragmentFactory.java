package com.zalremex.common;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.article.ShareBean;

// SKELETON: to be written (other version screen)
public class H5FragmentFactory extends BaseFragment
{
	public static BaseFragment newInstance(String url, String title)
	{
		return new H5FragmentFactory();
	}

	public static BaseFragment newInstance(String url, String title, ShareBean shareBean)
	{
		return new H5FragmentFactory();
	}
}
