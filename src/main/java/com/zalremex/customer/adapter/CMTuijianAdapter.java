package com.zalremex.customer.adapter;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.mode.CMSearchItem;

import java.util.List;

/**
 * Hot questions (CMAnswerquestionFragment index 0): each row is the home feed's question row with
 * its answer, and a tap opens the question.
 */
public class CMTuijianAdapter extends HomeAdapter {

	@SuppressWarnings({"unchecked", "rawtypes"})
	public CMTuijianAdapter(BaseFragment fragment, List<CMSearchItem> list) {
		super(fragment.getActivity(), (List) list);
	}
}
