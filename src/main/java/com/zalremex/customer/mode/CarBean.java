/*
 * Describes one of the user's cars. It can be read from and written to JSON with org.json and
 * passed between Android components as a Parcelable. The JSON form leaves out _ID, but the Parcel
 * form keeps it. Equality matches two cars on either id.
 */
package com.zalremex.customer.mode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBean implements Parcelable {
	/**
	 * Filled only from a Parcel or by callers, never by parser or toJson. It is the second
	 * identity key in equals.
	 */
	public String _ID;
	public String car_id;
	public String brand_id;
	public String series_id;
	public String series_name;
	/**
	 * Starts as an empty string, not null, though parser, the Parcel reader or callers may replace
	 * it with null.
	 */
	public String car_no = "";
	public String buy_date;
	public String price;
	public String cartype_id;
	public String cartype_name;
	public int is_default;
	public String pic_url;
	public String is_new;// 是否是新车
	public String car_runcity; // 上绑定车辆所在城市
	public String car_runcity_name; // 上绑定车辆所在城市名称

	/**
	 * Every one of the 14 keys must be present with a readable type. One missing key makes
	 * getString or getInt throw, and the whole car becomes null instead of a partial object.
	 */
	public static CarBean parser(JSONObject obj) {
		try {
			CarBean car = new CarBean();
			car.car_id = obj.getString("car_id");
			car.brand_id = obj.getString("brand_id");
			car.series_id = obj.getString("series_id");
			car.series_name = obj.getString("series_name");
			car.car_no = obj.getString("car_no");
			car.buy_date = obj.getString("buy_date");
			car.price = obj.getString("price");
			car.cartype_id = obj.getString("cartype_id");
			car.cartype_name = obj.getString("cartype_name");
			car.is_default = obj.getInt("is_default");
			car.pic_url = obj.getString("pic_url");
			car.is_new = obj.getString("is_new");
			car.car_runcity = obj.getString("car_runcity");
			car.car_runcity_name = obj.getString("car_runcity_name");
			return car;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only car_id is turned from null into "". For the other keys, org.json's put with a null
	 * value removes the key, so null fields are left out of the output and _ID is never written.
	 */
	public JSONObject toJson() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("car_id", car_id == null?"" : car_id);
			obj.put("brand_id", brand_id);
			obj.put("series_id", series_id);
			obj.put("series_name", series_name);
			obj.put("car_no", car_no);
			obj.put("buy_date", buy_date);
			obj.put("price", price);
			obj.put("cartype_id", cartype_id);
			obj.put("cartype_name", cartype_name);
			obj.put("is_default", is_default);
			obj.put("pic_url", pic_url);
			obj.put("is_new", is_new);
			obj.put("car_runcity", car_runcity);
			obj.put("car_runcity_name", car_runcity_name);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONArray toJsonArray(List<CarBean> cars) {
		// A null or empty list gives null, not an empty JSONArray, so callers must check for null.
		if (cars == null || cars.size() < 1) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (int i = 0; i < cars.size(); i++) {
			CarBean car = cars.get(i);
			array.put(car.toJson());
		}
		return array;
	}

	public static JSONObject toJsonObject(CarBean car) {
		if (car == null) {
			return null;
		}
		return car.toJson();
	}

	@Override
	public String toString() {
		// Shows the car type name, which may be null.
		return cartype_name;
	}

	@Override
	public boolean equals(Object obj) {
		// Object.equals covers the same instance before the id rules run.
		boolean eq = super.equals(obj);
		if (eq) {
			return true;
		}
		if (!(obj instanceof CarBean)) {
			return false;
		}
		CarBean o = (CarBean) obj;
		// When neither car has an _ID, car_id decides: "5" against "5" is equal, "5" against empty
		// is not, and two cars with no ids at all count as equal.
		if (TextUtils.isEmpty(o._ID) && TextUtils.isEmpty(this._ID)) {
			if (!TextUtils.isEmpty(o.car_id) || !TextUtils.isEmpty(this.car_id)) {
				return TextUtils.equals(o.car_id, this.car_id);
			}
			// 两者都没有任何id时视为相同
			return true;
		}
		if (TextUtils.isEmpty(this.car_id) && TextUtils.isEmpty(o.car_id)) {
			return TextUtils.equals(o._ID, this._ID);
		}
		// With ids on both sides, one matching id is enough: _ID "3"/car_id "5" equals _ID
		// "3"/car_id "9" because the _IDs match.
		if (TextUtils.equals(o.car_id, this.car_id) || TextUtils.equals(o._ID, this._ID)) {
			return true;
		} else {
			return false;
		}
	}

	/** Cars equal on either id, so only a hash shared by all of them keeps to equals. */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Any change to one side must
	 * be mirrored on the other, or the values shift into the wrong fields.
	 */
	public static final Parcelable.Creator<CarBean> CREATOR = new Creator<CarBean>() {

		@Override
		public CarBean createFromParcel(Parcel source) {
			CarBean car = new CarBean();
			car._ID = source.readString();
			car.car_id = source.readString();
			car.brand_id = source.readString();
			car.series_id = source.readString();
			car.series_name = source.readString();
			car.car_no = source.readString();
			car.buy_date = source.readString();
			car.price = source.readString();
			car.cartype_id = source.readString();
			car.cartype_name = source.readString();
			car.is_default = source.readInt();
			car.pic_url = source.readString();
			car.is_new = source.readString();
			car.car_runcity = source.readString();
			car.car_runcity_name = source.readString();
			return car;
		}

		@Override
		public CarBean[] newArray(int size) {
			return new CarBean[size];
		}

	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are needed.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: _ID, car_id, the strings through cartype_name, the is_default int, then the
		// last four strings.
		dest.writeString(_ID);
		dest.writeString(car_id);
		dest.writeString(brand_id);
		dest.writeString(series_id);
		dest.writeString(series_name);
		dest.writeString(car_no);
		dest.writeString(buy_date);
		dest.writeString(price);
		dest.writeString(cartype_id);
		dest.writeString(cartype_name);
		dest.writeInt(is_default);
		dest.writeString(pic_url);
		dest.writeString(is_new);
		dest.writeString(car_runcity);
		dest.writeString(car_runcity_name);
	}
}
