/*
 * Pre-fills the question box from the "searchKey" argument and wires its button to go. The field
 * listed holds the state between presses: new text is searched and the button relabelled to post,
 * while pressing again with the same text posts it. A logged-out user is sent to login instead.
 * After a post, the new question's details open and this screen closes.
 */
package com.zalremex.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.login.LoginActivity;
import com.zalremex.net.http.FieldResponseHandler;
import com.zalremex.net.session.SessionManager;
import com.zalremex.qustion.QuestionListFragment;

/**
 * Asks a question: the typed question first lists the questions like it (a row opens its
 * details); going on with the same text posts it as a new question (logged out: the login screen
 * first) and opens it.
 */
public class WenSearchFragments extends QuestionListFragment {
	// the text whose like questions are listed
	private String listed;

	/**
	 * The key is kept in the arguments and read back in onCreateView to fill the box.
	 */
	public static BaseFragment newInstance(String searchKey) {
		WenSearchFragments fragment = new WenSearchFragments();
		Bundle arguments = new Bundle();
		arguments.putString("searchKey", searchKey);
		fragment.setArguments(arguments);
		return fragment;
	}

	public WenSearchFragments() {
		super(R.string.cm10_wen_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// This must come after super.onCreateView, because keyBox looks up views in the inflated
		// layout and sets btGo, which go relabels.
		keyBox(R.string.cm10_wen_hint, R.string.cm10_wen).setText(getArguments().getString("searchKey"));
		return view;
	}

	@Override
	protected void go(String question) {
		if (TextUtils.isEmpty(question)) {
			Toast.makeText(getActivity(), R.string.cm10_wen_empty, Toast.LENGTH_SHORT).show();
		} else if (!question.equals(listed)) {
			listed = question;
			search(question);
			btGo.setText(R.string.cm10_wen_post);
		} else if (SessionManager.getInstance().isGuest()) {
			// listed is left as it is, so a press after logging in goes straight to posting the
			// same text.
			LoginActivity.start(getActivity());
		} else {
			RequestParams params = new RequestParams();
			params.put("content", question);
			CMHttpClient.getInstance().post("v2/question/add", params, new FieldResponseHandler(this) {
				@Override
				protected void onData(FieldMap data) {
					Toast.makeText(getActivity(), R.string.cm10_wen_posted, Toast.LENGTH_SHORT).show();
					// The new question's id comes from the answer's data under "qid". Finishing
					// afterwards means Back does not return to the ask screen.
					CommActivity.startQuestionDetails(getActivity(), data.getString("qid"), false, 1, 1, 1);
					getActivity().finish();
				}
			});
		}
	}
}
