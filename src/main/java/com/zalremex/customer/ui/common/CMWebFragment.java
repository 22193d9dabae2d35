/*
 * Shows a web page in a WebView built in code. It uses the user agent string from
 * CMCacheHttpPreference and loads whatever getUrl returns; subclasses may override getUrl.
 */
package com.zalremex.customer.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;

/**
 * In-app browser: shows the page under "url" with the user agent SplashActivity stored; links
 * open in the same view.
 */
public class CMWebFragment extends BaseFragment {

	public static CMWebFragment getInstance() {
		return new CMWebFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The WebView is the whole view, with no layout inflated.
		WebView webView = new WebView(getActivity());
		webView.getSettings().setUserAgentString(new CMCacheHttpPreference(getActivity()).getUserAgantString());
		// Setting a plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
		return webView;
	}

	/** The page shown. */
	protected String getUrl() {
		// Requires an arguments Bundle; without one, getArguments returns null and this call
		// fails.
		return getArguments().getString("url");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers as MainActivity's current content, as the other screens here do.
		MainActivity.getInstance().mContent = this;
		MainActivity.getInstance().hideTableView(true, 0);
	}
}
