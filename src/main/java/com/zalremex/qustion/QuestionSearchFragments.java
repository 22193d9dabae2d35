package com.zalremex.qustion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;

/**
 * Searches the questions: the typed key lists the questions it finds; a row opens its details.
 */
public class QuestionSearchFragments extends QuestionListFragment {
	public static BaseFragment newInstance() {
		return new QuestionSearchFragments();
	}

	public QuestionSearchFragments() {
		super(R.string.cm10_search_question);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		keyBox(R.string.cm10_search_hint, R.string.cm10_search);
		return view;
	}

	@Override
	protected void go(String key) {
		// An empty key searches nothing.
		if (!TextUtils.isEmpty(key))
			search(key);
	}
}
