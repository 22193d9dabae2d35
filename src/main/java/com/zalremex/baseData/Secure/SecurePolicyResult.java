/*
 * Wraps a quote response: company id, quote id, and the policy list parsed from the same map, plus
 * an optional serialized copy of the raw map. The result can be written to a Parcel.
 */
package com.zalremex.baseData.Secure;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalremex.json.fields.FieldMap;

public class SecurePolicyResult implements Parcelable 
{
	public String quoteId;
	public String companyId;
	public String rawData;
	public SecurePolicyListData policyList;
	
	public static SecurePolicyResult fromFields(FieldMap fields, boolean keepRaw)
	{
		if(fields == null)
			return null;
		
		SecurePolicyResult result;
		
		result = new SecurePolicyResult();
		result.companyId = fields.getString("cid");
		result.quoteId = fields.getString("pqid");
		// Null when result_list is missing or empty.
		result.policyList = SecurePolicyListData.fromFields(fields);
		if(keepRaw)
			result.rawData = fields.serialize();
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(companyId);
		dest.writeString(quoteId);
		// writeParcelable records the class name, so a null policyList is also written.
		dest.writeParcelable(policyList, flags);
		dest.writeString(rawData);
	}

	public static final Parcelable.Creator<SecurePolicyResult> CREATOR = new SecurePolicyResultCreator();
}
