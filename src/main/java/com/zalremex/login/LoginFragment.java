package com.zalremex.login;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class LoginFragment extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new LoginFragment();
	}
}
