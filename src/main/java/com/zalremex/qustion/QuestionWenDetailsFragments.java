package com.zalremex.qustion;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.qustion.ConsultancyData;

// SKELETON: to be written (other version screen)
public class QuestionWenDetailsFragments extends BaseFragment
{
	public static BaseFragment newInstance(ConsultancyData consultancyData, boolean searchAnswer)
	{
		return new QuestionWenDetailsFragments();
	}
}
