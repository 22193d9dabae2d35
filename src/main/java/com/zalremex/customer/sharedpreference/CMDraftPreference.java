package com.zalremex.customer.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unsent reply drafts by question or answer id, and the uploaded image tag for each local image
 * placeholder of a draft.
 */
public class CMDraftPreference {

	private SharedPreferences mPref;

	public CMDraftPreference(Context context) {
		mPref = context.getSharedPreferences("cm_draft", Context.MODE_PRIVATE);
	}

	public String getDraft(String key) {
		return mPref.getString("draft_" + key, null);
	}

	/**
	 * A null value removes the draft.
	 */
	public void setDraft(String key, String value) {
		mPref.edit().putString("draft_" + key, value).commit();
	}

	public void clearDraft() {
		mPref.edit().clear().commit();
	}

	public String getImageUrl(String placeholder) {
		return mPref.getString("image_" + placeholder, null);
	}

	public void setImageUrl(String placeholder, String imageTag) {
		mPref.edit().putString("image_" + placeholder, imageTag).commit();
	}
}
