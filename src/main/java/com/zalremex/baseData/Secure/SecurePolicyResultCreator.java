/*
 * Rebuilds a quote result from a Parcel: two ids, then the nested policy list, then the raw text.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SecurePolicyResult in the order its writeToParcel writes it.
 */
public class SecurePolicyResultCreator implements Parcelable.Creator<SecurePolicyResult>
{
	@Override
	public SecurePolicyResult createFromParcel(Parcel source)
	{
		SecurePolicyResult data = new SecurePolicyResult();
		data.companyId = source.readString();
		data.quoteId = source.readString();
		// The nested list is read through its own creator, which is found via
		// SecurePolicyListData's class loader.
		data.policyList = source.readParcelable(SecurePolicyListData.class.getClassLoader());
		data.rawData = source.readString();
		return data;
	}

	@Override
	public SecurePolicyResult[] newArray(int size)
	{
		return new SecurePolicyResult[size];
	}
}
