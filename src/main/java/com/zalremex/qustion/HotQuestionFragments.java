/*
 * Loads the hot questions of the "type" argument each time the view is created. Row display and
 * clicks come from QuestionListFragment.
 */
package com.zalremex.qustion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.customer.client.R;

/**
 * The hot questions; a row opens its details.
 */
public class HotQuestionFragments extends QuestionListFragment {
	public static BaseFragment newInstance(int type) {
		HotQuestionFragments fragment = new HotQuestionFragments();
		Bundle arguments = new Bundle();
		arguments.putInt("type", type);
		fragment.setArguments(arguments);
		return fragment;
	}

	public HotQuestionFragments() {
		super(R.string.cm10_hot_question);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		RequestParams params = new RequestParams();
		params.put("type", getArguments().getInt("type"));
		// This runs after super.onCreateView because show, called on the reply, sets an adapter on
		// the list that the parent just found.
		load("v2/hotquestion/list", params);
		return view;
	}
}
