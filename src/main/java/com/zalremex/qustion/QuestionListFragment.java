package com.zalremex.qustion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
 * A screen of questions under a title bar: each row shows a question (HotQuestionItemData) over its
 * asker and number of answers, and opens the question's details. The search and ask screens show a
 * text box above the list; the details screen lists a question's answers instead; the home tab
 * lists them in a layout of its own.
 */
public abstract class QuestionListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private final int title;
	protected View view;
	protected ListView list;
	protected TextView btGo;
	/** The rows of the last answer: "list" of its data. */
	protected FieldList rows = new FieldList();

	public QuestionListFragment(int title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cm10_question_list, container, false);
		titleBar(this, view, getString(title));
		list = (ListView) view.findViewById(R.id.lvQuestions);
		list.setOnItemClickListener(this);
		return view;
	}

	/** Sets the title of view's title bar, whose Back finishes the fragment's activity. */
	public static void titleBar(final BaseFragment fragment, View view, CharSequence title) {
		((TextView) view.findViewById(R.id.tvTitle)).setText(title);
		view.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});
	}

	/** Shows the text box with its hint, and its button, which hands the trimmed text to go. */
	protected EditText keyBox(int hint, int button) {
		view.findViewById(R.id.llKey).setVisibility(View.VISIBLE);
		final EditText etKey = (EditText) view.findViewById(R.id.etKey);
		etKey.setHint(hint);
		btGo = (TextView) view.findViewById(R.id.tvGo);
		btGo.setText(button);
		btGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(etKey.getText().toString().trim());
			}
		});
		return etKey;
	}

	protected void go(String text) {
	}

	/** Lists the questions that keyword finds. */
	protected void search(String keyword) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		load("v2/hotquestion/search", params);
	}

	/** Posts params to endpoint and shows its data. */
	protected void load(String endpoint, RequestParams params) {
		CMHttpClient.getInstance().post(endpoint, params, new FieldResponseHandler(this) {
			@Override
			protected void onData(FieldMap data) {
				show(data);
			}
		});
	}

	protected void show(FieldMap data) {
		rows = data.getList("list");
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		for (int i = 0; i < rows.size(); i++) {
			HotQuestionItemData question = question(i);
			lines.add(line(question.content, getString(R.string.cm10_question_row, question.userNick, question.answerNum)));
		}
		list.setAdapter(adapter(lines));
	}

	protected HotQuestionItemData question(int position) {
		return HotQuestionItemData.fromJson((FieldMap) rows.get(position), position);
	}

	/** A row of two lines. */
	protected static Map<String, String> line(String text, String below) {
		Map<String, String> line = new HashMap<String, String>();
		line.put("text", text);
		line.put("below", below);
		return line;
	}

	protected SimpleAdapter adapter(List<Map<String, String>> lines) {
		return new SimpleAdapter(getActivity(), lines, android.R.layout.simple_list_item_2, new String[] { "text", "below" },
				new int[] { android.R.id.text1, android.R.id.text2 });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		CommActivity.startQuestionDetails(getActivity(), question(position).questionId, false, 1, 1, 1);
	}
}
