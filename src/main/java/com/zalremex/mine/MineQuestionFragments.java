package com.zalremex.mine;

import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.qustion.ConsultancyData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.session.SessionManager;
import com.zalremex.qustion.QuestionListFragment;

/**
 * The logged-in user's questions; a row opens the consultation's details.
 */
public class MineQuestionFragments extends QuestionListFragment {
	public static BaseFragment newInstance() {
		return new MineQuestionFragments();
	}

	public MineQuestionFragments() {
		super(R.string.cm10_mine_question);
	}

	/** Each time it shows while someone is logged in, so that the questions come after the login an expired session asks for. */
	@Override
	protected void onShown() {
		if (!SessionManager.getInstance().isGuest())
			load("v2/hotquestion/mine", new RequestParams());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		CommActivity.startQuestionWenDetails(getActivity(), ConsultancyData.fromJson((FieldMap) rows.get(position)), false);
	}
}
