/*
 * Loads the must-read articles each time the view is created and shows them through an inline
 * BaseAdapter over the articles list. Each row shows the article's image through ImageLoader, its
 * title and its content. Tapping a row opens its clickUrl in the web page screen, with the article
 * passed for sharing.
 */
package com.zalremex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalremex.app.baseFragment.BaseFragment;
import com.zalremex.baseData.article.ShareBean;
import com.zalremex.common.CommActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.json.fields.FieldList;
import com.zalremex.json.fields.FieldMap;
import com.zalremex.net.http.FieldResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Must-read tab: the articles, each with its picture, title and summary; a row opens the article's
 * page, which shares it.
 */
public class ArticleFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private final List<ShareBean> articles = new ArrayList<ShareBean>();
	/**
	 * The adapter reads articles directly, so it follows the list's current size and order.
	 */
	private final BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return articles.size();
		}

		@Override
		public Object getItem(int position)
		{
			return articles.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as the id, since rows have no stable id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused as is; the image, title and content are all set again
			// below, so the old row's values are replaced.
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cm_zixun_item, parent, false);
			ShareBean article = articles.get(position);
			ImageLoader.getInstance().displayImage(article.imgUrl, (ImageView) convertView.findViewById(R.id.ivImageView));
			((TextView) convertView.findViewById(R.id.tvTitle)).setText(article.title);
			((TextView) convertView.findViewById(R.id.tvContent)).setText(article.content);
			return convertView;
		}
	};

	public static BaseFragment newInstance()
	{
		return new ArticleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cm10_article, container, false);
		ListView list = (ListView) view.findViewById(R.id.cm10_article_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		CMHttpClient.getInstance().post("v2/article/must_read", new RequestParams(), new FieldResponseHandler(this)
		{
			@Override
			protected void onData(FieldMap data)
			{
				FieldList list = data.getList("list");
				for (int i = 0; i < list.size(); i++)
					articles.add(ShareBean.fromJson((FieldMap) list.get(i)));
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ShareBean article = articles.get(position);
		// position indexes articles directly, because the adapter shows them in list order.
		CommActivity.startH5WithShare(getActivity(), article.clickUrl, article.title, article);
	}
}
