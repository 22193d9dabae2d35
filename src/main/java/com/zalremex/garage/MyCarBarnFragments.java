/*
 * Lists the user's cars in a plain text list backed by two parallel lists: cars holds each CarBean
 * and names holds the row text at the same index. The list is fetched again in every onResume, so
 * returning from the add or details screen shows the current set. Row taps and the add control
 * pass the InitState flag from the arguments on to the next screen.
 */
package com.zalremex.garage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;

/**
 * My cars (v2/user/cars, loaded whenever the screen shows): the add control opens the add screen,
 * a row the car's details; both get this screen's initState.
 */
public class MyCarBarnFragments extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * cars and names are kept in step: both are cleared and filled together, so a row position
	 * indexes both.
	 */
	private final ArrayList<CarBean> cars = new ArrayList<CarBean>();
	private final ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public static BaseFragment newInstance(Boolean initState)
	{
		MyCarBarnFragments fragment = new MyCarBarnFragments();
		Bundle args = new Bundle();
		args.putBoolean("InitState", initState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm_car_manager, container, false);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.tvAddCar).setOnClickListener(this);
		// The adapter wraps names itself, so filling names and calling notifyDataSetChanged is
		// enough to redraw the list.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		ListView list = (ListView) view.findViewById(R.id.lvCars);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		CMHttpClient.getInstance().post("v2/user/cars", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				// Cleared first so that each resume replaces the rows rather than adding to them.
				cars.clear();
				names.clear();
				FieldList list = data.getList("list");
				for (int i = 0; i < list.size(); i++)
				{
					CarBean car = CarBean.fromFields((FieldMap) list.get(i));
					cars.add(car);
					// The row text is the series name, a space, then the model name.
					names.add(car.seriesName + " " + car.carTypeName);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tvAddCar)
			CommActivity.startMyCarBarnAdd(getActivity(), getArguments().getBoolean("InitState"));
		else
			getActivity().finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position is the tapped row, which matches the same index in cars under the parallel-list
		// rule.
		CommActivity.startMyCarBarnInfo(getActivity(), cars.get(position), getArguments().getBoolean("InitState"));
	}
}
