package com.zalremex.app.baseFragment;

import android.mysupport.v4.app.Fragment;

/**
 * Base of the screens of MainlActivity, CommActivity and LoginActivity.
 */
public class BaseFragment extends Fragment
{
	/** Hook for screens; nothing to do by default. */
	public void onFragmentHook()
	{
	}
}
