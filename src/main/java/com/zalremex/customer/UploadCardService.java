/*
 * Background service that uploads the cars saved in the local car database to the server, then
 * deletes that database once the server accepts them. Each start runs synMyCar. It stops the
 * service at once when no user is logged in, the database file is missing or the database holds no
 * cars. Otherwise it builds one JSON array of all cars, posts it, and stops itself when the
 * request finishes.
 */
package com.zalremex.customer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.mode.CarBean;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.utils.Util;
import com.db.car.contentprovider.carDao;
import com.db.car.contentprovider.carDataUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadCardService extends Service {
	private CMLoginPreference preference;

	/**
	 * Convenience starter; each call triggers another synMyCar run through onStartCommand.
	 */
	public static void startUploadCardService(Context packageContext) {
		Intent intent = new Intent(packageContext, UploadCardService.class);
		packageContext.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here so it exists before onStartCommand reads the login uid.
		preference = new CMLoginPreference(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		synMyCar();

		return super.onStartCommand(intent, flags, startId);
	}

	// 将本地数据库中的车辆上传到服务器，成功后删除本地数据库
	private void synMyCar() {
		try {
			if (Util.isEmpty(preference.getLoginUid())){
				this.stopSelf();
				return;
			}
			else if (!carDataUtils.checkDbExist()) {
				this.stopSelf();
				return;
			}
			
			List<CarBean> car_list = carDao.queryAllCars(getContentResolver());
			if (car_list == null || car_list.size() == 0) {
				this.stopSelf();
				return;
			}
			
			JSONArray array = new JSONArray();
			for (CarBean car : car_list) {
				JSONObject car_json = new JSONObject();
				// Each car becomes one object tagged with the logged-in uid; purchase_time is
				// buy_date with a midnight time appended.
				car_json.put("id", car.car_id);
				car_json.put("uid", preference.getLoginUid());
				car_json.put("model_id", car.cartype_id);
				car_json.put("purchase_time", car.buy_date + " 00:00:00");
				car_json.put("is_default", car.is_default);
				String city = car.car_runcity_name;
				// An empty city or 北京 gives area_id 1 and any other name gives 2, for example 上海
				// gives 2; area_name keeps the raw value even when it is empty.
				if (Util.isEmpty(city)) {
					car_json.put("area_id", 1);
				} else if (city.equals("北京")) {
					car_json.put("area_id", 1);
				} else {
					car_json.put("area_id", 2);
				}
				car_json.put("area_name", city);
				String carNo = car.car_no;
				// plate_number is left out rather than sent empty.
				if(!Util.isEmpty(carNo)){
					car_json.put("plate_number", carNo);
				}
				car_json.put("price", car.price);
				array.put(car_json);
			}
			
			RequestParams params = new RequestParams();
			params.put("cars", array);
			// The service stops once the upload has its answer, as on the early-exit paths above.
			CMHttpClient.getInstance().post("insurance/car/add_car", params, new CMHttpResponseHandler() {
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so every upload attempt ends the
					// service.
					stopSelf();
				}


				@Override
				public void onSuccess(int code, Header[] header, byte[] data) {
					super.onSuccess(code, header, data);
					try {
						JSONObject json = new JSONObject(new String(data));
						int errorCode = json.getJSONObject("error").getInt("code");
						if (errorCode == Gloable.HTTPSUCCESS) {
							// Deleting the file makes the next run exit at checkDbExist, so the
							// same cars are not uploaded twice; on any other code the database
							// stays for a later run.
							carDataUtils.removeDbFile();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
