/*
 * The arguments bundle holds the question id (under "qustionID"), searchAnswer, type, requestCode
 * and index. refresh posts the id to v2/hotquestion/info, and the overridden show fills a header
 * with the question and the rows with its answers. The setters only rewrite the bundle; nothing
 * reloads until refresh is called.
 */
package com.zalremex.qustion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.baseData.qustion.AnswerItemData;
import com.zalremex.baseData.qustion.QuestInfoData;
import com.zalremex.customer.client.R;
import com.zalremex.json.fields.FieldMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A question (its text, asker and number of answers) over its answers (text over who answered).
 * The setters change the arguments; refresh shows the question they name.
 */
public class QuestionDetailsFragment extends QuestionListFragment {
	private View header;

	public static QuestionDetailsFragment newInstance(String questionId, boolean searchAnswer, int type) {
		// The short form defaults both requestCode and index to 1.
		return newInstance(questionId, searchAnswer, type, 1, 1);
	}

	public static QuestionDetailsFragment newInstance(String questionId, boolean searchAnswer, int type, int requestCode, int index) {
		QuestionDetailsFragment fragment = new QuestionDetailsFragment();
		fragment.setArguments(arguments(questionId, searchAnswer, type, requestCode, index));
		return fragment;
	}

	/**
	 * Package-visible so QuestionWenDetailsFragments builds the same keys. The "qustionID"
	 * spelling must match setQuestionId and refresh.
	 */
	static Bundle arguments(String questionId, boolean searchAnswer, int type, int requestCode, int index) {
		Bundle arguments = new Bundle();
		arguments.putString("qustionID", questionId);
		arguments.putBoolean("searchAnswer", searchAnswer);
		arguments.putInt("type", type);
		arguments.putInt("requestCode", requestCode);
		arguments.putInt("index", index);
		return arguments;
	}

	public QuestionDetailsFragment() {
		super(R.string.cm10_question_details);
	}

	/**
	 * Each setter needs arguments already set, as newInstance does. A fragment made with only the
	 * constructor has none.
	 */
	public void setType(int type) {
		getArguments().putInt("type", type);
	}

	public void setSearchAnswer(boolean searchAnswer) {
		getArguments().putBoolean("searchAnswer", searchAnswer);
	}

	public void setQuestionId(String questionId) {
		getArguments().putString("qustionID", questionId);
	}

	/**
	 * Calling refresh again after setQuestionId shows another question, reusing the same header.
	 */
	public void refresh() {
		RequestParams params = new RequestParams();
		params.put("question_id", getArguments().getString("qustionID"));
		load("v2/hotquestion/info", params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Inflated against the list for its layout params but not attached, since the list takes
		// it as a header.
		header = inflater.inflate(android.R.layout.simple_list_item_2, list, false);
		// Added before show sets any adapter, which older Android versions require. Passing false
		// for isSelectable keeps taps on it from reaching onItemClick.
		list.addHeaderView(header, null, false);
		refresh();
		return view;
	}

	@Override
	protected void show(FieldMap data) {
		// rows is left untouched here, so the parent's question(position) is not used on this
		// screen.
		QuestInfoData info = QuestInfoData.fromJson(data);
		((TextView) header.findViewById(android.R.id.text1)).setText(info.question.content);
		((TextView) header.findViewById(android.R.id.text2)).setText(getString(R.string.cm10_question_row, info.question.userNick, info.question.answerNum));
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		for (AnswerItemData answer : info.answerList.items)
			lines.add(line(answer.answerContent, answer.serverNick));
		// List positions start after the header, which matters only if onItemClick ever uses them.
		list.setAdapter(adapter(lines));
	}

	/**
	 * Empty, so tapping an answer does nothing instead of opening question details as the parent
	 * does.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
	}
}
