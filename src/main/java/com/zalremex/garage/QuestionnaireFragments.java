/*
 * Builds a form at run time from the questionnaire answer: for each question, a title line and a
 * RadioGroup holding one RadioButton per item, with the first button checked. questions and groups
 * grow together, so index i in one matches index i in the other. Next reads each group's checked
 * button and finds its item by the button's position in the group. It then hands the list of
 * answers, with the car, to the plan suggestion screen; any other control closes the activity.
 */
package com.zalremex.garage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.questionnaire.UpdataQuestionItemData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;

/**
 * The insurance questionnaire for a car (v2/insurance/questionnaire): each question with its
 * items, the first one chosen; the answers lead to the suggested plan.
 */
public class QuestionnaireFragments extends BaseFragment implements View.OnClickListener
{
	/**
	 * Question maps in screen order, matched by index to the RadioGroups in groups.
	 */
	private final ArrayList<FieldMap> questions = new ArrayList<FieldMap>();
	private final ArrayList<RadioGroup> groups = new ArrayList<RadioGroup>();
	private CarBean car;

	public static BaseFragment newInstance(CarBean car)
	{
		QuestionnaireFragments fragment = new QuestionnaireFragments();
		Bundle args = new Bundle();
		args.putParcelable("car", car);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_form, container, false);
		// The car is used only for the title and is passed on unchanged to the next screen.
		car = getArguments().getParcelable("car");
		((TextView) view.findViewById(R.id.tvTitle)).setText(car.seriesName + " " + getString(R.string.cm10_questionnaire));
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.tvNext).setOnClickListener(this);
		final LinearLayout form = (LinearLayout) view.findViewById(R.id.llForm);
		CMHttpClient.getInstance().post("v2/insurance/questionnaire", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				FieldList list = data.getList("list");
				for (int i = 0; i < list.size(); i++)
				{
					FieldMap question = (FieldMap) list.get(i);
					// The platform's one-line list row layout is reused as a plain title view.
					TextView title = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, form, false);
					title.setText(question.getString("title"));
					form.addView(title);
					RadioGroup group = new RadioGroup(getActivity());
					FieldList items = question.getList("items");
					for (int j = 0; j < items.size(); j++)
					{
						RadioButton button = new RadioButton(getActivity());
						button.setText(((FieldMap) items.get(j)).getString("item_value"));
						group.addView(button);
					}
					((RadioButton) group.getChildAt(0)).setChecked(true);
					form.addView(group);
					questions.add(question);
					groups.add(group);
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() != R.id.tvNext)
		{
			getActivity().finish();
			return;
		}
		// If Next is tapped before the questionnaire arrives, questions is empty and an empty
		// answer list is sent.
		ArrayList<UpdataQuestionItemData> answers = new ArrayList<UpdataQuestionItemData>();
		for (int i = 0; i < questions.size(); i++)
		{
			RadioGroup group = groups.get(i);
			// The checked button's child index equals its item index, because buttons were added
			// in item order; for example, a checked third button gives index 2 and so
			// items.get(2).
			FieldMap item = (FieldMap) questions.get(i).getList("items").get(group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
			UpdataQuestionItemData answer = new UpdataQuestionItemData();
			answer.id = questions.get(i).getString("id");
			answer.title = questions.get(i).getString("title");
			answer.itemId = item.getString("item_id");
			answer.itemValue = item.getString("item_value");
			answers.add(answer);
		}
		CommActivity.startSafePlanSuggest(getActivity(), answers, car);
	}
}
