package com.zalremex.customer.adapter;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.mode.CarDetails;

import java.util.List;

/**
 * The question hall (CMAnswerquestionFragment, index other than 0): each row is the home feed's
 * question row, and a tap opens the question.
 */
public class CMFaxianAdapter extends HomeAdapter {

	@SuppressWarnings({"unchecked", "rawtypes"})
	public CMFaxianAdapter(BaseFragment fragment, List<CarDetails> list, int indexChoose) {
		super(fragment.getActivity(), (List) list);
	}
}
