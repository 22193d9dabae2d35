/*
 * onCreateView wires the list and the action text. onShown runs on each showing: a guest gets an
 * empty list and the login action, while a logged-in user's cars come from v2/user/cars. show
 * refills cars and adapter together so their positions match. The action click decides login or
 * add-car at click time, and a list row starts the questionnaire for that car.
 */
package com.zalremex.price;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.login.LoginActivity;
import com.zalremex.net.http.FieldResponseHandler;
import com.zalremex.net.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote tab: my cars, one of which is picked for the questionnaire; without a car, a control to add
 * one; logged out, a control to log in. Read again each time the tab is shown.
 */
public class PriceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Parallel to the adapter's rows: row i is the car at index i.
	 */
	private final List<CarBean> cars = new ArrayList<CarBean>();
	private ArrayAdapter<String> adapter;
	private TextView action;

	public static BaseFragment newInstance()
	{
		return new PriceFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_price, container, false);
		action = (TextView) view.findViewById(R.id.cm10_price_action);
		action.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = (ListView) view.findViewById(R.id.cm10_price_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void onShown()
	{
		if (SessionManager.getInstance().isGuest())
		{
			// An empty list also clears cars left over from an earlier login. The action shows
			// with the login text.
			show(new FieldList(), R.string.login);
			return;
		}
		CMHttpClient.getInstance().post("v2/user/cars", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				// A logged-in user with no cars sees the action labelled add car.
				show(data.getList("list"), R.string.cm10_price_add_car);
			}
		});
	}

	/** Lists the cars; with none, shows the action named by actionText. */
	private void show(FieldList list, int actionText)
	{
		// Both lists are cleared before refilling, so repeated onShown calls do not duplicate
		// rows.
		cars.clear();
		adapter.clear();
		for (int i = 0; i < list.size(); i++)
		{
			CarBean car = CarBean.fromFields((FieldMap) list.get(i));
			cars.add(car);
			// For example, series "A", type "B" and plate "C" give the label "A B C".
			adapter.add(car.seriesName + " " + car.carTypeName + " " + car.carNo);
		}
		action.setText(actionText);
		action.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// The session is checked again here because it may have changed since show last ran.
		if (SessionManager.getInstance().isGuest())
			LoginActivity.start(getActivity());
		else
			CommActivity.startMyCarBarnAdd(getActivity(), true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The list has no header, so position indexes cars directly.
		CommActivity.startQuestionnaire(getActivity(), cars.get(position));
	}
}
