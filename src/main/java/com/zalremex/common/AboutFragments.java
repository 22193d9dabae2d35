/*
 * Shows the about screen: a title bar and the app's version text.
 */
package com.zalremex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.utils.Util;
import com.zalremex.qustion.QuestionListFragment;

/**
 * The app's name and version.
 */
public class AboutFragments extends BaseFragment
{
	public static BaseFragment newInstance()
	{
		return new AboutFragments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.cm10_about, container, false);
		// The title bar is set up by QuestionListFragment's shared helper, which is given the
		// about title.
		QuestionListFragment.titleBar(this, view, getString(R.string.cm10_about));
		((TextView) view.findViewById(R.id.tvVersion)).setText(getString(R.string.cm10_version, Util.getVersionName(true)));
		return view;
	}
}
