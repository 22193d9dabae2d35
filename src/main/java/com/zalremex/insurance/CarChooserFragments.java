/*
 * Walks a three-level list in one ListView: brands, then series, then models. rows holds the
 * FieldMap behind each shown row and names holds its text; show replaces both. The level is read
 * from the brand and series fields. With brand null, a tap loads that brand's tree; with series
 * null, it shows that series' models; otherwise the tapped model becomes a CarBean, set as the
 * activity's OK result before finishing. Back finishes without a result.
 */
package com.zalremex.insurance;

import android.app.Activity;
import android.content.Intent;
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
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;

/**
 * Chooses a car model from the car catalogue: the brands (v2/car/vendor), then the chosen brand's
 * series (v2/car/vendor_tree, all makers), then the series' models. The chosen model is the
 * activity's result, a CarBean under "CarBean".
 */
public class CarChooserFragments extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * FieldMaps behind the rows on screen, in the same order as names.
	 */
	private final ArrayList<FieldMap> rows = new ArrayList<FieldMap>();
	private final ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	// The chosen brand once its series show, and the chosen series once its models show.
	private FieldMap brand, series;

	public static BaseFragment newInstance()
	{
		return new CarChooserFragments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm_addcar, container, false);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		ListView list = (ListView) view.findViewById(R.id.lvBrand);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		load("v2/car/vendor", new RequestParams());
		return view;
	}

	private void load(final String url, RequestParams params)
	{
		CMHttpClient.getInstance().post(url, params, new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				// The url tells the two answers apart: the brand list is shown as is, and any
				// other answer is the vendor tree.
				if (url.equals("v2/car/vendor"))
				{
					show(data.getList("list"));
					return;
				}
				// The whole tree answer becomes brand, which moves the next tap to the series
				// level; its brand_id, name and logo are read later.
				brand = data;
				FieldList makers = data.getList("makers");
				// This local array hides the series field, which stays null until a series row is
				// tapped.
				FieldList[] series = new FieldList[makers.size()];
				for (int i = 0; i < series.length; i++)
				{
					series[i] = ((FieldMap) makers.get(i)).getList("series");
				}
				// Series from all makers are shown as one list, in maker order.
				show(series);
			}
		});
	}

	private void show(FieldList... lists)
	{
		rows.clear();
		names.clear();
		for (FieldList list : lists)
		{
			for (int i = 0; i < list.size(); i++)
			{
				rows.add((FieldMap) list.get(i));
				names.add(rows.get(rows.size() - 1).getString("name"));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		FieldMap row = rows.get(position);
		if (brand == null)
		{
			RequestParams params = new RequestParams();
			params.put("brand_id", row.getString("brand_id"));
			load("v2/car/vendor_tree", params);
		}
		else if (series == null)
		{
			series = row;
			show(row.getList("models"));
		}
		else
		{
			CarBean car = new CarBean();
			car.brandId = brand.getString("brand_id");
			car.seriesId = series.getString("series_id");
			// Brand and series names are joined with no separator; for example, names A and B give
			// AB.
			car.seriesName = brand.getString("name") + series.getString("name");
			car.carTypeId = row.getString("model_id");
			car.carTypeName = row.getString("name");
			car.picUrl = brand.getString("logo");
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("CarBean", car));
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		getActivity().finish();
	}
}
