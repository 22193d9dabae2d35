/*
 * Reads the car and the plan result from the arguments, posts the car id and the plan's raw data
 * for quotes, and fills a text list with one formatted line per quote. The empty view is attached
 * before the request, so tvEmpty shows until rows arrive, and also when none do; its text is set
 * to the answer's noResultsDesc. The plan control reopens the plan screen with the same car and
 * raw data.
 */
package com.zalremex.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.baseData.Secure.SecurePolicyResult;
import com.zalremex.baseData.car.InsuranceCompanyBaojiaItem;
import com.zalremex.baseData.car.InsuranceCompanyBaojiaList;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;

/**
 * The insurers' quotes (v2/insurance/quotes) for the car and plan in the bundle ("car",
 * "SecurePolicyResult"): company, agent, phone, price and grade, or the list's noResultsDesc.
 * The plan control shows the plan they quote.
 */
public class InsuranceFragments extends BaseFragment implements View.OnClickListener
{
	private CarBean car;
	private SecurePolicyResult result;

	public static BaseFragment newInstance(Bundle bundle)
	{
		InsuranceFragments fragment = new InsuranceFragments();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_insurance, container, false);
		car = getArguments().getParcelable("car");
		// Both car and result are expected in the bundle, since they are read below without a null
		// check.
		result = getArguments().getParcelable("SecurePolicyResult");
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.tvPlan).setOnClickListener(this);
		final TextView empty = (TextView) view.findViewById(R.id.tvEmpty);
		final ListView list = (ListView) view.findViewById(R.id.lvQuotes);
		// ListView shows the empty view whenever its adapter has no rows, including before any
		// adapter is set.
		list.setEmptyView(empty);
		RequestParams params = new RequestParams();
		params.put("car_id", car.carId);
		params.put("policy", result.rawData);
		CMHttpClient.getInstance().post("v2/insurance/quotes", params, new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				InsuranceCompanyBaojiaList quotes = InsuranceCompanyBaojiaList.fromJson(data);
				ArrayList<String> rows = new ArrayList<String>();
				for (InsuranceCompanyBaojiaItem quote : quotes.items)
				{
					// Each row is the cm10_quote_item string filled with company, agent, phone,
					// price and grade, in that order.
					rows.add(getString(R.string.cm10_quote_item, quote.companyName, quote.agentName, quote.phone, quote.price, quote.grade));
				}
				empty.setText(quotes.noResultsDesc);
				list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
			}
		});
		return view;
	}

	@Override
	public void onClick(View v)
	{
		// Any control but the plan one is the back arrow and closes the screen.
		if (v.getId() == R.id.tvPlan)
			CommActivity.startSafePlan(getActivity(), null, car, result.rawData);
		else
			getActivity().finish();
	}
}
