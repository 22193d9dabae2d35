package com.zalremex.app.baseFragment;

import android.app.Fragment;

/**
 * Base of the screens of MainlActivity, CommActivity and LoginActivity.
 */
public class BaseFragment extends Fragment
{
	/** Hook for screens; nothing to do by default. */
	public void onFragmentHook()
	{
	}

	/** Each time the screen comes into sight: resumed while not hidden, or shown again (MainlActivity's tabs). */
	protected void onShown()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!isHidden())
			onShown();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
			onShown();
	}
}
