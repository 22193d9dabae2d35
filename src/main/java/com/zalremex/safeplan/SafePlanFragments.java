package com.zalremex.safeplan;

import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.questionnaire.UpdataQuestionItemData;
import java.util.ArrayList;

// SKELETON: to be written (other version screen)
public class SafePlanFragments extends BaseFragment
{
	public static BaseFragment newInstance(CarBean car, ArrayList<UpdataQuestionItemData> chooseItemList, boolean isPlan, String result)
	{
		return new SafePlanFragments();
	}
}
