package com.zalremex.customer.ui.carlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.db.car.contentprovider.carDao;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.CMCarListAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMJsonHandler;
import com.zalremex.customer.mode.CarBean;
import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * My cars: a logged-in user's from the server (v2/user/cars), a logged-out user's from the local
 * car database, which UploadCardService uploads after login. The add button opens the car picker,
 * whose choice comes back through addCar; CarDetailsFragment changes a car's model the same way.
 * A row's long press deletes the car after CMAlertDialog's confirm (deleMsg).
 */
public class CarManagerListFragment extends BaseFragment implements View.OnClickListener {

	private Context context;
	private CMLoginPreference loginPreference;
	private CMCarListAdapter adapter;
	private final List<CarBean> cars = new ArrayList<CarBean>();
	private final List<CarBrandItemData> items = new ArrayList<CarBrandItemData>();
	// The car whose model is being changed, or null while a car is being added.
	private CarBean editing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loginPreference = new CMLoginPreference(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cm_car_manager, null);
		view.findViewById(R.id.ivABack).setOnClickListener(this);
		view.findViewById(R.id.tvAddCar).setOnClickListener(this);
		adapter = new CMCarListAdapter(this, items, 0, null);
		((ListView) view.findViewById(R.id.lvCars)).setAdapter(adapter);
		getData();
		return view;
	}

	@Override
	public void onResume() {
		MainActivity.getInstance().hideTableView(true, 0);
		MainActivity.getInstance().mContent = this;
		super.onResume();
		MobclickAgent.onPageStart("MyCars");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCars");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivABack:
				getFragmentManager().popBackStack();
				break;
			case R.id.tvAddCar:
				editing = null;
				MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
				break;
		}
	}

	/** The car picker's choice: adds the car, or gives the car being edited this model. */
	public void addCar(Bundle bundle) {
		CarBean car = new CarBean();
		if (editing != null) {
			car._ID = editing._ID;
			car.car_id = editing.car_id;
		}
		car.brand_id = bundle.getString("brand_id");
		car.series_id = bundle.getString("series_id");
		car.cartype_id = bundle.getString("model_id");
		car.series_name = bundle.getString("carBrand");
		car.pic_url = bundle.getString("car_url");
		if (Util.isEmpty(loginPreference.getLoginUid())) {
			if (editing == null) {
				car.car_id = "" + System.currentTimeMillis();
				carDao.insertCars(context.getContentResolver(), car);
			} else {
				carDao.upDataCar(context.getContentResolver(), car);
			}
			changed();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("brand_id", car.brand_id);
		params.put("series_id", car.series_id);
		params.put("model_id", car.cartype_id);
		if (editing != null) {
			params.put("car_id", car.car_id);
		}
		post(editing == null ? Gloable.ADDCHOOSECARURL : Gloable.UPDATECARINFOURL, params);
	}

	/** Deletes the car at position, once CMAlertDialog is confirmed (flag is always 1). */
	public void deleMsg(int position, int flag) {
		CarBean car = cars.get(position);
		editing = null; // a model change left in the picker
		if (Util.isEmpty(loginPreference.getLoginUid())) {
			carDao.deleteCars(context.getContentResolver(), car);
			getData();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("car_id", car.car_id);
		post(Gloable.DELCARLISTURL, params);
	}

	/** Opens the car picker for a new model of the car that CarDetailsFragment shows. */
	void changeModel(CarBrandItemData item) {
		for (CarBean car : cars) {
			if (car.car_id.equals(item.getBrand_id())) {
				editing = car;
			}
		}
		MainActivity.getInstance().switchContent(CMAddcarFragment.getInstance(this), true);
	}

	// After an edit the details screen closes; the list shows the cars again.
	private void changed() {
		if (editing != null) {
			editing = null;
			getFragmentManager().popBackStack();
		}
		getData();
	}

	private void getData() {
		if (Util.isEmpty(loginPreference.getLoginUid())) {
			show(carDao.queryAllCars(context.getContentResolver()));
		} else {
			post(Gloable.GETCARLISTSURL, new RequestParams());
		}
	}

	private void show(List<CarBean> list) {
		cars.clear();
		items.clear();
		if (list != null) {
			cars.addAll(list);
		}
		for (CarBean car : cars) {
			CarBrandItemData item = new CarBrandItemData();
			item.setBrand_id(car.car_id);
			item.setBrand_name(car.series_name + (Util.isEmpty(car.cartype_name) ? "" : " " + car.cartype_name));
			item.setBrand_url(car.pic_url);
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	// v2/user/cars shows the cars it answers; a change that succeeds loads them again.
	private void post(final String url, RequestParams params) {
		showDialog(context);
		CMHttpClient.getInstance().post(url, params, new CMJsonHandler(this) {
			@Override
			protected void onData(JSONObject data) throws JSONException {
				if (!url.equals(Gloable.GETCARLISTSURL)) {
					changed();
					return;
				}
				List<CarBean> list = new ArrayList<CarBean>();
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					list.add(CarBean.parser(array.getJSONObject(i)));
				}
				show(list);
			}
		});
	}
}
