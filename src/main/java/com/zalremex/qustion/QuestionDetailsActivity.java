/*
 * Hosts a single QuestionDetailsFragment that is set up from three extras: a question id, a
 * searchAnswer flag and a type. start builds the intent with FLAG_ACTIVITY_NEW_TASK, so a context
 * that is not an activity can launch it. onCreate adds the fragment over the content view.
 * onNewIntent passes new extras to that same fragment and refreshes it.
 */
package com.zalremex.qustion;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalremex.app.baseActivity.MyFragmentActivity;

public class QuestionDetailsActivity extends MyFragmentActivity {
	public final static String targetClassName = "com.zalremex.common.MyQuestionAnswerCommActivity";
	QuestionDetailsFragment detailsFragment = null;

	@Override
	public void onInitView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		Intent intent = getIntent();
		if (intent != null) {
			// The key is spelled "qustionID" here, in start and in onNewIntent, and all three must
			// stay identical.
			String questionID = intent.getStringExtra("qustionID");
			boolean searchAnswer = intent.getBooleanExtra("searchAnswer", false);
			// When the extra is absent, type is 1 and searchAnswer is false.
			int type = intent.getIntExtra("type", 1);

			detailsFragment = QuestionDetailsFragment.newInstance(questionID, searchAnswer, type);
			transaction.add(android.R.id.content, detailsFragment);
			transaction.commit();
		}
	};

	public static void start(Context context, String questionId, boolean searchAnswer, int type) {
		Intent intent = new Intent(context, QuestionDetailsActivity.class);
		intent.putExtra("qustionID", questionId);
		intent.putExtra("searchAnswer", searchAnswer);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String questionID = intent.getStringExtra("qustionID");
		boolean searchAnswer = intent.getBooleanExtra("searchAnswer", false);
		int type = intent.getIntExtra("type", 1);
		// Expects onCreate to have created detailsFragment; it is still null if onCreate received
		// no intent.
		detailsFragment.setType(type);
		detailsFragment.setSearchAnswer(searchAnswer);
		detailsFragment.setQuestionId(questionID);
		// refresh runs after all three setters so that it sees the new values.
		detailsFragment.refresh();
	}
}
