package com.zalremex.qustion;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.qustion.ConsultancyData;

/**
 * The details of a question of the user's (a consultation): its question and answers.
 */
public class QuestionWenDetailsFragments extends QuestionDetailsFragment {
	public static BaseFragment newInstance(ConsultancyData consultancyData, boolean searchAnswer) {
		QuestionWenDetailsFragments fragment = new QuestionWenDetailsFragments();
		fragment.setArguments(arguments(consultancyData.questionId, searchAnswer, 1, 1, 1));
		return fragment;
	}
}
