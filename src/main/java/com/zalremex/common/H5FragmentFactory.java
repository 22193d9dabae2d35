/*
 * Loads a URL in a WebView under a title bar, with an optional share control. newInstance stores
 * the URL, title and share data as arguments, and onCreateView reads them back, so the fragment
 * can be rebuilt from its arguments alone.
 */
package com.zalremex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.article.ShareBean;
import com.zalremex.customer.client.R;
import com.zalremex.qustion.QuestionListFragment;

/**
 * A web page under its title; links open in the same view. With a ShareBean, the share control
 * shares its title, text, picture and link.
 */
public class H5FragmentFactory extends BaseFragment
{
	public static BaseFragment newInstance(String url, String title)
	{
		// Without share data, the share control stays hidden.
		return newInstance(url, title, null);
	}

	public static BaseFragment newInstance(String url, String title, ShareBean shareBean)
	{
		H5FragmentFactory fragment = new H5FragmentFactory();
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		arguments.putString("title", title);
		// A null ShareBean is stored as null and read back as null, which hides the share control.
		arguments.putParcelable("ShareBean", shareBean);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_h5, container, false);
		QuestionListFragment.titleBar(this, view, getArguments().getString("title"));
		WebView webView = (WebView) view.findViewById(R.id.wvPage);
		// A plain WebViewClient keeps clicked links in this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("url"));
		final ShareBean shareBean = getArguments().getParcelable("ShareBean");
		View share = view.findViewById(R.id.tvShare);
		// The control is hidden when there is nothing to share, so the click handler below only
		// runs with a non-null bean.
		share.setVisibility(shareBean == null ? View.GONE : View.VISIBLE);
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WeiXinShareContent content = new WeiXinShareContent();
				content.setTitle(shareBean.title);
				content.setShareContent(shareBean.content);
				content.setShareImage(new UMImage(getActivity(), shareBean.imgUrl));
				content.setTargetUrl(shareBean.clickUrl);
				// The social service is looked up by this descriptor string, then shows the share
				// panel with the content set above.
				UMSocialService service = UMServiceFactory.getUMSocialService("SHARRDESCRIPTOR");
				service.setShareMedia(content);
				service.openShare(getActivity(), false);
			}
		});
		return view;
	}
}
