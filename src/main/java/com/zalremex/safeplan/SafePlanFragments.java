/*
 * onCreateView reads the car. With isPlan set, it parses the stored result JSON and shows it at
 * once; otherwise it posts car_id and the questionnaire answers to v2/insurance/plan and shows the
 * reply. show keeps the result and builds one row per item, and clicks change the items'
 * selections in place. Next rebuilds the plan from those items and opens the insurers' screen.
 * result stays null until a plan is shown.
 */
package com.zalremex.safeplan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.Secure.OptionData;
import com.zalremex.baseData.Secure.SecurePolicyItemData;
import com.zalremex.baseData.Secure.SecurePolicyResult;
import com.zalremex.baseData.questionnaire.UpdataQuestionItemData;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.json.fields.FieldParser;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;

/**
 * The insurance plan of a car: suggested for the questionnaire's answers (v2/insurance/plan), or
 * a saved one (isPlan, its result being SecurePolicyResult.rawData). Each item shows its chosen
 * option; a two-option item flips, any other offers its options. Next leads to the insurers'
 * quotes with the plan as chosen.
 */
public class SafePlanFragments extends BaseFragment implements View.OnClickListener
{
	/**
	 * Taken from the arguments, sent as car_id and handed on to the insurers' screen.
	 */
	private CarBean car;
	/**
	 * Its items are changed in place by row clicks and read by Next.
	 */
	private SecurePolicyResult result;
	private LinearLayout form;

	public static BaseFragment newInstance(CarBean car, ArrayList<UpdataQuestionItemData> chooseItemList, boolean isPlan, String result)
	{
		SafePlanFragments fragment = new SafePlanFragments();
		Bundle args = new Bundle();
		args.putParcelable("car", car);
		args.putParcelableArrayList("chooseItemList", chooseItemList);
		args.putBoolean("isPlan", isPlan);
		args.putString("result", result);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_form, container, false);
		car = getArguments().getParcelable("car");
		((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.cm10_safe_plan);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.tvNext).setOnClickListener(this);
		form = (LinearLayout) view.findViewById(R.id.llForm);
		if (getArguments().getBoolean("isPlan"))
		{
			// The stored string is expected to parse to a JSON object, since it is cast to
			// FieldMap.
			show(SecurePolicyResult.fromFields((FieldMap) FieldParser.parse(getArguments().getString("result")), true));
			return view;
		}
		RequestParams params = new RequestParams();
		params.put("car_id", car.carId);
		FieldList answers = UpdataQuestionItemData.toJsonArray(getArguments().<UpdataQuestionItemData>getParcelableArrayList("chooseItemList"));
		if (answers != null) // none when the questionnaire had no questions (yet)
			params.put("answers", answers.serialize());
		CMHttpClient.getInstance().post("v2/insurance/plan", params, new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				show(SecurePolicyResult.fromFields(data, true));
			}
		});
		return view;
	}

	private void show(SecurePolicyResult result)
	{
		this.result = result;
		// Clearing first lets a second show replace the rows instead of adding to them.
		form.removeAllViews();
		for (final SecurePolicyItemData item : result.policyList.items)
		{
			// Inflated against form for its layout params, then added by hand on the next line.
			final TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, form, false);
			form.addView(row);
			// An item without options shows only its name and gets no click listener.
			if (item.options == null)
			{
				row.setText(item.name);
				continue;
			}
			showOption(row, item);
			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A two-option item changes through SecurePolicyItemData.applyDefaultSelection
					// without a dialog, and the row is then redrawn.
					if (item.options.size() == 2)
					{
						SecurePolicyItemData.applyDefaultSelection(item);
						showOption(row, item);
						return;
					}
					// The dialog lists item.options in order, and ArrayAdapter shows each
					// OptionData through its toString.
					new AlertDialog.Builder(getActivity()).setTitle(item.name).setAdapter(new ArrayAdapter<OptionData>(getActivity(), android.R.layout.simple_list_item_1, item.options), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// which is the tapped position, and so the index into item.options,
							// because the adapter wraps that same list.
							SecurePolicyItemData.selectOption(item, which);
							showOption(row, item);
						}
					}).show();
				}
			});
		}
	}

	private static void showOption(TextView row, SecurePolicyItemData item)
	{
		// For example, item "X" whose selected option has value "Y" shows "X：Y", joined with a
		// full-width colon.
		row.setText(item.name + "：" + item.options.get(SecurePolicyItemData.indexOfSelected(item.options)).value);
	}

	@Override
	public void onClick(View v)
	{
		// Back (ivABack) is the only other view with this listener.
		if (v.getId() != R.id.tvNext)
		{
			getActivity().finish();
			return;
		}
		// While the plan request is pending or has failed, Next does nothing.
		if (result == null)
			return;
		// The plan as chosen: each item's options_index is rebuilt from its checked options.
		FieldMap plan = new FieldMap();
		// The company and quote ids carry over unchanged from the shown result.
		plan.putString("cid", result.companyId);
		plan.putString("pqid", result.quoteId);
		plan.putList("result_list", SecurePolicyItemData.toFieldList(result.policyList.items));
		// The map is read back through fromFields, so the next screen gets a new
		// SecurePolicyResult built from the current selections.
		CommActivity.startInsuranceCompany(getActivity(), car, SecurePolicyResult.fromFields(plan, true));
	}
}
