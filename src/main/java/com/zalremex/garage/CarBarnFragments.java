/*
 * Shows an add-or-edit screen for one car, built from the CarBean in the arguments, where an empty
 * carId marks a new car. Tapping the model opens the chooser for a result, and onActivityResult
 * copies the chosen model fields into the same car object and redraws the model text. Saving needs
 * a carTypeId. It posts that id with the carId to the add or update endpoint, picked by the same
 * empty-carId test, and closes the activity once the server answers with data.
 */
package com.zalremex.garage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

/**
 * Adds a car (none given) or shows one of my cars: its model, picked in the car chooser, and its
 * plate. Saving posts the model (v2/user/add_car, or v2/user/update_car for a shown car) and
 * closes the screen; a car without a model is refused.
 */
public class CarBarnFragments extends BaseFragment implements View.OnClickListener
{
	/**
	 * Request code for the chooser; onActivityResult ignores answers that come back under any
	 * other code.
	 */
	private static final int CHOOSE_MODEL = 1;
	private CarBean car;
	private TextView tvModel;

	public static BaseFragment newInstance(CarBean car, boolean initState)
	{
		CarBarnFragments fragment = new CarBarnFragments();
		Bundle args = new Bundle();
		// A null car is replaced by an empty CarBean, so onCreateView can read carId and the other
		// fields without a null check.
		args.putParcelable("car", car == null ? new CarBean() : car);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_car_barn, container, false);
		car = getArguments().getParcelable("car");
		// An empty or null carId means the car is not yet on the server; save uses the same test
		// to pick add_car over update_car.
		boolean isNew = TextUtils.isEmpty(car.carId);
		((TextView) view.findViewById(R.id.tvTitle)).setText(isNew ? R.string.cm10_add_car : R.string.car_details);
		((TextView) view.findViewById(R.id.tvCarNo)).setText(car.carNo);
		tvModel = (TextView) view.findViewById(R.id.tvModel);
		showModel();
		for (int id : new int[] {R.id.ivABack, R.id.btSave, R.id.tvModel})
			view.findViewById(id).setOnClickListener(this);
		return view;
	}

	private void showModel()
	{
		// With no model picked (empty carTypeId) no text is shown; otherwise the text is the
		// series name and the model name joined by one space.
		tvModel.setText(TextUtils.isEmpty(car.carTypeId) ? null : car.seriesName + " " + car.carTypeName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != CHOOSE_MODEL || resultCode != Activity.RESULT_OK)
			return;
		// Only the model fields are copied, so carId and carNo on this car stay as they were.
		CarBean model = data.getParcelableExtra("CarBean");
		car.brandId = model.brandId;
		car.seriesId = model.seriesId;
		car.seriesName = model.seriesName;
		car.carTypeId = model.carTypeId;
		car.carTypeName = model.carTypeName;
		car.picUrl = model.picUrl;
		showModel();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvModel:
				CommActivity.startChoosePageForResult(getActivity(), CHOOSE_MODEL);
				break;
			case R.id.btSave:
				save();
				break;
			// Anything other than the model or save, that is the back arrow, closes the screen.
			default:
				getActivity().finish();
		}
	}

	private void save()
	{
		// Refused before any request is made, since without a model there is no model_id to send.
		if (TextUtils.isEmpty(car.carTypeId))
		{
			Toast.makeText(getActivity(), R.string.cm10_choose_model, Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("model_id", car.carTypeId);
		params.put("car_id", car.carId);
		CMHttpClient.getInstance().post(TextUtils.isEmpty(car.carId) ? "v2/user/add_car" : "v2/user/update_car", params, new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				getActivity().finish();
			}
		});
	}
}
