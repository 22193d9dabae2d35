package com.zalremex.customer.cminterface;

/**
 * Delivers a picture path, or a picture's URL together with its path.
 */
public interface CMDataCallBack {
	public void onPicCallBack(String path);
	public void onPicUrlCallBack(String url, String path);
}
