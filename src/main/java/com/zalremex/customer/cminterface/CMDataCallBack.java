package com.zalremex.customer.cminterface;

/**
 * Delivers a picture path, or a path together with a URL.
 */
public interface CMDataCallBack {
	public void onPicCallBack(String path);
	public void onPicUrlCallBack(String path, String url);
}
