package com.zalremex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.hotqustion.HotQuestionItemData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab: question search, the entry to the hot questions screen and the hot questions; a row
 * opens its question.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private final List<HotQuestionItemData> questions = new ArrayList<HotQuestionItemData>();
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	public static BaseFragment newInstance()
	{
		return new HomeFragment();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_home, container, false);
		view.findViewById(R.id.cm10_home_search).setOnClickListener(this);
		view.findViewById(R.id.cm10_home_hot).setOnClickListener(this);
		adapter = new SimpleAdapter(p(), rows, android.R.layout.simple_list_item_2, new String[] { "content", "info" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		ListView list = (ListView) view.findViewById(R.id.cm10_home_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		CMHttpClient.getInstance().post("v2/hotquestion/list", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				FieldList list = data.getList("list");
				for (int i = 0; i < list.size(); i++)
				{
					HotQuestionItemData item = HotQuestionItemData.fromJson((FieldMap) list.get(i), i);
					Map<String, String> row = new HashMap<String, String>();
					row.put("content", item.content);
					row.put("info", getString(R.string.cm10_question_row, item.userNick, item.answerNum));
					questions.add(item);
					rows.add(row);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.cm10_home_search)
			CommActivity.startSearchQuestion(p());
		else
			CommActivity.startHotQuestion(p(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CommActivity.startQuestionDetails(p(), questions.get(position).questionId, false, 1, 1, position);
	}
}
