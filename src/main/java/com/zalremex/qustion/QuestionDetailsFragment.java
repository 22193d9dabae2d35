package com.zalremex.qustion;

import com.zalremex.app.baseFragment.BaseFragment;

// SKELETON: to be written (other version screen)
public class QuestionDetailsFragment extends BaseFragment
{
	public static QuestionDetailsFragment newInstance(String questionId, boolean searchAnswer, int type)
	{
		return new QuestionDetailsFragment();
	}

	public static QuestionDetailsFragment newInstance(String questionId, boolean searchAnswer, int type, int requestCode, int index)
	{
		return new QuestionDetailsFragment();
	}

	public void setType(int type)
	{
	}

	public void setSearchAnswer(boolean searchAnswer)
	{
	}

	public void setQuestionId(String questionId)
	{
	}

	public void refresh()
	{
	}
}
