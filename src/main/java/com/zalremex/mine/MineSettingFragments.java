package com.zalremex.mine;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.wode.UserInfoData;

// SKELETON: to be written (other version screen)
public class MineSettingFragments extends BaseFragment
{
	public static BaseFragment newInstance(UserInfoData userInfo)
	{
		return new MineSettingFragments();
	}
}
