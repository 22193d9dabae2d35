/*
 * Sets up the home layout and loads the hot question list through the QuestionListFragment base,
 * which holds view and list and supplies load and question. Search opens question search; any
 * other click, that is the hot entry, opens the hot question screen.
 */
package com.zalremex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.qustion.QuestionListFragment;

/**
 * Home tab: question search, the entry to the hot questions screen and the hot questions, listed
 * as the question screens list them; a row opens its question.
 */
public class HomeFragment extends QuestionListFragment implements View.OnClickListener
{
	public static BaseFragment newInstance()
	{
		return new HomeFragment();
	}

	public HomeFragment()
	{
		// Passes the home tab title string to the base class.
		super(R.string.tab_shouye);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// view and list are base-class fields, assigned here rather than kept as locals.
		view = inflater.inflate(R.layout.cm10_home, container, false);
		view.findViewById(R.id.cm10_home_search).setOnClickListener(this);
		view.findViewById(R.id.cm10_home_hot).setOnClickListener(this);
		list = (ListView) view.findViewById(R.id.cm10_home_list);
		list.setOnItemClickListener(this);
		load("v2/hotquestion/list", new RequestParams());
		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.cm10_home_search)
			CommActivity.startSearchQuestion(getActivity());
		else
			CommActivity.startHotQuestion(getActivity(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// question(position) gives the tapped row's question, and its questionId opens the details
		// screen.
		CommActivity.startQuestionDetails(getActivity(), question(position).questionId, false, 1, 1, position);
	}
}
