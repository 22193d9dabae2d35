/*
 * Holds one car as plain fields. It converts to and from a FieldMap with snake_case keys, flattens
 * lists of cars, and writes itself to a Parcel. Equality compares serverId and carId. serverId is
 * never read from or written to fields, but it goes first into the parcel. The insuranceCompanies
 * list is neither filled by fromFields nor written by toFields or the parcel.
 */
package com.zalremex.baseData.MyCar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalremex.baseData.base.BaseData;
import com.zalremex.baseData.car.InsuranceCompanyBaojiaList;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;

import java.util.ArrayList;

public class CarBean extends BaseData implements Parcelable
{
	public String carId;
	public String brandId;
	public String seriesId;
	public String seriesName;
	/**
	 * The "" default holds only for directly built beans; fromFields overwrites it with whatever
	 * getString returns.
	 */
	public String carNo = "";
	public String buyDate;
	public String price;
	public String carTypeId;
	public String carTypeName;
	public int isDefault;
	public String picUrl;
	public String isNew;
	public String runCity;
	public String runCityName;

	public InsuranceCompanyBaojiaList insuranceCompanies = new InsuranceCompanyBaojiaList();
	public String serverId;

	public static CarBean fromFields(FieldMap fields)
	{
		CarBean carBean = new CarBean();
		
		carBean.carId = fields.getString("car_id");
		carBean.brandId = fields.getString("brand_id");
		carBean.seriesId = fields.getString("series_id");
		carBean.seriesName = fields.getString("series_name");
		carBean.carNo = fields.getString("car_no");
		carBean.buyDate = fields.getString("buy_date");
		carBean.price = fields.getString("price");
		carBean.carTypeId = fields.getString("cartype_id");
		carBean.carTypeName = fields.getString("cartype_name");
		// is_default is read as a long and narrowed to int.
		carBean.isDefault = (int) fields.getLong("is_default");
		carBean.picUrl = fields.getString("pic_url");
		carBean.isNew = fields.getString("is_new");
		carBean.runCity = fields.getString("car_runcity");
		carBean.runCityName = fields.getString("car_runcity_name");
		
		return carBean;
	}

	public FieldMap toFields()
	{
		FieldMap fieldMap = new FieldMap();
		// Only carId is replaced by "" when null; the other fields are written as they are.
		fieldMap.putString("car_id", carId == null ? "" : carId);
		fieldMap.putString("brand_id", brandId);
		fieldMap.putString("series_id", seriesId);
		fieldMap.putString("series_name", seriesName);
		fieldMap.putString("car_no", carNo);
		fieldMap.putString("buy_date", buyDate);
		fieldMap.putString("price", price);
		fieldMap.putString("cartype_id", carTypeId);
		fieldMap.putString("cartype_name", carTypeName);
		fieldMap.putInt("is_default", isDefault);
		fieldMap.putString("pic_url", picUrl);
		fieldMap.putString("is_new", isNew);
		fieldMap.putString("car_runcity", runCity);
		fieldMap.putString("car_runcity_name", runCityName);
		
		return fieldMap;
	}

	/**
	 * A null or empty list gives null, not an empty FieldList.
	 */
	public static FieldList toFieldList(ArrayList<CarBean> carBeans)
	{
		if (carBeans == null || carBeans.size() < 1)
		{
			return null;
		}
		FieldList fieldList = new FieldList();
		for (int i = 0; i < carBeans.size(); i++)
		{
			fieldList.add(carBeans.get(i).toFields());
		}
		return fieldList;
	}

	public static FieldMap toFieldsOf(CarBean carBean)
	{
		return carBean != null ? carBean.toFields() : null;
	}

	@Override
	public String toString()
	{
		// Returns carTypeName, which may be null.
		return carTypeName;
	}

	@Override
	public boolean equals(Object o)
	{
		// A true from the base class comparison wins before the id rules below.
		if (super.equals(o)) return true;
		if (!(o instanceof CarBean)) return false;
		CarBean other = (CarBean) o;
		// Two cars with no ids at all are equal. If only serverIds are missing on both, carIds
		// decide, and if only carIds are missing on both, serverIds decide. Otherwise either id
		// matching is enough: {s1,c1} equals {s1,c2}, but {s1,""} does not equal {"",c1}.
		if (TextUtils.isEmpty(other.serverId) && TextUtils.isEmpty(serverId)
				&& TextUtils.isEmpty(other.carId) && TextUtils.isEmpty(carId))
		{
			return true;
		}
		else if (TextUtils.isEmpty(other.serverId) && TextUtils.isEmpty(serverId))
		{
			return TextUtils.equals(other.carId, carId);
		}
		else if (TextUtils.isEmpty(carId) && TextUtils.isEmpty(other.carId))
		{
			return TextUtils.equals(other.serverId, serverId);
		}
		else
		{
			return TextUtils.equals(other.serverId, serverId)
					|| TextUtils.equals(other.carId, carId);
		}
	}
	
	@Override  
    public String getImageUrl() {  
        return picUrl;  
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sets the parcel layout, with serverId first and isDefault as an int. CREATOR has to read
		// the fields in this same order.
		dest.writeString(serverId);
		dest.writeString(carId);
		dest.writeString(brandId);
		dest.writeString(seriesId);
		dest.writeString(seriesName);
		dest.writeString(carNo);
		dest.writeString(buyDate);
		dest.writeString(price);
		dest.writeString(carTypeId);
		dest.writeString(carTypeName);
		dest.writeInt(isDefault);
		dest.writeString(picUrl);
		dest.writeString(isNew);
		dest.writeString(runCity);
		dest.writeString(runCityName);
	}

	public static final Parcelable.Creator<CarBean> CREATOR = new CarBeanCreator();
}
