/*
 * Rebuilds a list of company quote items from a Parcel.
 */
package com.zalremex.baseData.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a InsuranceCompanyBaojiaList in the order its writeToParcel writes it.
 */
public class InsuranceCompanyBaojiaListCreator implements Parcelable.Creator<InsuranceCompanyBaojiaList>
{
	@Override
	public InsuranceCompanyBaojiaList createFromParcel(Parcel source)
	{
		InsuranceCompanyBaojiaList data = new InsuranceCompanyBaojiaList();
		// readList appends into the items list the constructor made, reading each item with
		// InsuranceCompanyBaojiaItem's class loader.
		source.readList(data.items, InsuranceCompanyBaojiaItem.class.getClassLoader());
		return data;
	}

	@Override
	public InsuranceCompanyBaojiaList[] newArray(int size)
	{
		return new InsuranceCompanyBaojiaList[size];
	}
}
