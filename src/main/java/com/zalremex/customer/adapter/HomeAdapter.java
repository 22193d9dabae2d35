/*
 * Binds a home screen list whose CarItem entries come in three row kinds: a banner header with
 * auto-scrolling pages and two shortcut links, a post row built from CMSearchItem, and a detail
 * row built from CarDetails. getItemViewType decides the kind. getView inflates or recycles the
 * matching layout, keeps its views in a holder stored as the view tag, and rebinds text, images,
 * tags and click handlers on every call. Each click handler navigates only when the constructor's
 * context is MainActivity: it builds a fragment, puts its argument in a Bundle and calls
 * switchContent. setTags and gotoUserDetails serve both content row kinds.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.adapter.circle_adapter.ImagePagerAdapter;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CMSearchItem;
import com.zalremex.customer.mode.CarBanner;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.ui.answerquestion.CMAnswerquestionFragment;
import com.zalremex.customer.ui.faxian.CMZhuantiFragment;
import com.zalremex.customer.ui.jishi.CMJishiFragment;
import com.zalremex.customer.ui.other.CMOtherFragment;
import com.zalremex.customer.ui.renzheng.CMRenzhengFragment;
import com.zalremex.customer.ui.share.CMShareFragment;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.AutoScrollViewPager.AutoScrollViewPager;
import com.zalremex.customer.view.CircleImageView;
import com.zalremex.customer.view.CirclePageIndicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

	/**
	 * Row kinds reported to the list; getItemViewType returns only 0, 1 or 2, and each of these
	 * must stay below this count.
	 */
	private final int TYPE_ALL = 3;
	private final int TYPE_0 = 0;
	private final int TYPE_1 = 1;
	private final int TYPE_2 = 2;

	private LayoutInflater layoutInflater;
	private List<CarItem> carItems;
	private Context context;
	private DisplayImageOptions options;

	public HomeAdapter(Context context, List<CarItem> carItems) {
		this.carItems = carItems;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// One option set for every avatar: default_user shows while loading, on an empty url and
		// on failure, and RGB_565 keeps cached bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_user)
				.showImageOnLoading(R.drawable.default_user)
				.showImageOnFail(R.drawable.default_user).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_ALL;
	}

	@Override
	public int getItemViewType(int position) {
		// The title flag is checked first, so an entry flagged as both title and answer becomes
		// TYPE_0; an entry with neither flag becomes TYPE_1.
		CarItem carItem = carItems.get(position);
		if (carItem.isCarBrandTitle()) {
			return TYPE_0;
		} else if (carItem.isAnswer()) {
			return TYPE_2;
		} else {
			return TYPE_1;
		}
	}

	@Override
	public int getCount() {
		return carItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return carItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Views of the banner header, looked up once when the layout is inflated and then reused
	 * through the view tag.
	 */
	private static class BannerHolder {
		AutoScrollViewPager autoScrollViewPager;
		CirclePageIndicator circlePageIndicator;
		View llZixun, llZhuanti;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		BannerHolder bannerHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_0:
			if (view == null) {
				bannerHolder = new BannerHolder();
				view = layoutInflater.inflate(R.layout.homebanner_image, null);
				bannerHolder.llZixun = view.findViewById(R.id.llZixun);
				bannerHolder.llZhuanti = view.findViewById(R.id.llZhuti);
				bannerHolder.autoScrollViewPager = (AutoScrollViewPager) view
						.findViewById(R.id.viewPagerImages);
				bannerHolder.circlePageIndicator = (CirclePageIndicator) view
						.findViewById(R.id.autoPageIndicator);
				view.setTag(bannerHolder);
			} else {
				bannerHolder = (BannerHolder) view.getTag();
			}
			// The title flag alone selects this branch, so every such entry must be a CarBanner or
			// the cast fails.
			CarBanner banner = (CarBanner) carItems.get(position);
			// A new pager adapter is built and the pager reconfigured on each bind, so the pages
			// always follow the banner's current items, even in a recycled header.
			ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(
					context, banner.getCarBrandItems(), 10);
			bannerHolder.autoScrollViewPager.setInterval(1500);
			bannerHolder.autoScrollViewPager.setAutoScrollDurationFactor(2.0);
			bannerHolder.autoScrollViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
			bannerHolder.autoScrollViewPager.setStopScrollWhenTouch(true);
			bannerHolder.autoScrollViewPager.setAdapter(imagePagerAdapter);
			bannerHolder.circlePageIndicator.setCentered(false);
			bannerHolder.circlePageIndicator.setInLoop(true);
			bannerHolder.circlePageIndicator
					.setViewPager(bannerHolder.autoScrollViewPager);
			// Auto-scroll is started last, after the pager has its adapter and the indicator has
			// been linked to it.
			bannerHolder.autoScrollViewPager.startAutoScroll();
			// Opens CMAnswerquestionFragment with index 1 in its arguments.
			bannerHolder.llZixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (context instanceof MainActivity) {
						CMAnswerquestionFragment fragment = CMAnswerquestionFragment
								.getInstance();
						Bundle bundle = new Bundle();
						bundle.putInt("index", 1);
						fragment.setArguments(bundle);
						((MainActivity) context).switchContent(fragment, true);
					}
				}
			});
			bannerHolder.llZhuanti.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (context instanceof MainActivity) {
						((MainActivity) context).switchContent(CMZhuantiFragment.getInstance(), true);
					}
				}
			});
			break;

		case TYPE_1:
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.cm_home_common_view,
						null);
				holder.avartarView = (CircleImageView) view
						.findViewById(R.id.avartarView);
				holder.vIconView = (ImageView) view
						.findViewById(R.id.ivImageV);
				holder.titleTextView = (TextView) view
						.findViewById(R.id.titleTextView);
				holder.nameTextView = (TextView) view
						.findViewById(R.id.nameTextView);
				holder.titleNameTextView = (TextView) view
						.findViewById(R.id.titleNameTextView);
				holder.huifuTextView = (TextView) view
						.findViewById(R.id.huifuTextView);
				holder.netTextView = (TextView) view
						.findViewById(R.id.netTextView);
				holder.contentTextView = (TextView) view
						.findViewById(R.id.tvContent);
				holder.llTag = (LinearLayout) view.findViewById(R.id.llTags);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The title layout is reset on every bind, allowing up to three lines with an ellipsis
			// at the end.
			holder.titleTextView.setSingleLine(false);
			holder.titleTextView.setMaxLines(3);
			holder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);

			// Entries that are neither title nor answer must be CMSearchItem.
			CMSearchItem item = (CMSearchItem) carItems.get(position);
			final String id = item.getId();

			ImageLoader.getInstance().displayImage(item.getAvartar(),
					holder.avartarView, options);
			final String isVerified = item.getIs_verifed();
			// A recycled row drops the title name, category and link of the item it showed before.
			holder.titleNameTextView.setText("");
			holder.netTextView.setText("");
			holder.netTextView.setOnClickListener(null);
			// An empty is_verifed hides the icon. A value of 1 shows the icon and fills the title
			// name, the getFenlei text and the link, and any other number hides the icon.
			// Integer.parseInt throws NumberFormatException on a non-numeric value.
			if (Util.isEmpty(isVerified)) {
				holder.vIconView.setVisibility(View.GONE);
			} else {
				if (Integer.parseInt(isVerified) == 1) {
					holder.vIconView.setVisibility(View.VISIBLE);
					holder.titleNameTextView.setText(item.getUserGender());
					holder.netTextView.setText(item.getFenlei());
					final String renzhengUrl = item.getCarIcon();
					// The listener captures renzhengUrl, so the opened CMRenzhengFragment receives
					// this row's url under the key url.
					holder.netTextView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (context instanceof MainActivity) {
								CMRenzhengFragment fragment = CMRenzhengFragment
										.getInstance();
								Bundle bundle = new Bundle();
								bundle.putString("url", renzhengUrl);
								fragment.setArguments(bundle);
								((MainActivity) context).switchContent(fragment,
										true);
							}
						}
					});
				} else {
					holder.vIconView.setVisibility(View.GONE);
				}
			}
			// setTags clears the container first, so a recycled row never keeps the tags of its
			// previous item.
			setTags(holder.llTag, item.getTags());
			holder.titleTextView.setText(item.getTitle());
			holder.nameTextView.setText(item.getName());
			holder.contentTextView.setText(item.getTime());
			holder.huifuTextView.setText(item.getHuifu());
			final String uid = item.getUserId();

			// Repeats the gotoUserDetails rules with the flag parsed from is_verifed: an empty or
			// zero uid does nothing, an empty flag counts as 0, and only 1 opens CMJishiFragment.
			// Example: uid "42" with flag "1" opens CMJishiFragment with uid 42, while uid "0"
			// returns at once.
			holder.avartarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Util.isEmpty(uid) || Integer.parseInt(uid) == 0) {
						return;
					}
					int userType;
					if (Util.isEmpty(isVerified)) {
						userType = 0;
					} else {
						userType = Integer.parseInt(isVerified);
					}
					if (context instanceof MainActivity) {
						BaseFragment baseFragment;
						if (userType == 1) {
							baseFragment = CMJishiFragment.getInstance();
						} else {
							baseFragment = CMOtherFragment.getInstance();

						}
						Bundle bundle = new Bundle();
						bundle.putString("uid", uid);
						baseFragment.setArguments(bundle);
						((MainActivity) context).switchContent(baseFragment,
								true);
					}
				}
			});
			// Tapping anywhere else on the row opens CMShareFragment with the item id under the
			// key url.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof MainActivity) {
						CMShareFragment fragment = CMShareFragment
								.getInstance();
						Bundle bundle = new Bundle();
						bundle.putString("url", id);
						fragment.setArguments(bundle);
						((MainActivity) context).switchContent(fragment, true);
					}
				}
			});
			break;
		case TYPE_2:
			ViewHolderContent holderContent = null;
			if (view == null) {
				holderContent = new ViewHolderContent();
				view = layoutInflater.inflate(R.layout.cm_faxian_view, null);
				holderContent.titleTextView = (TextView) view
						.findViewById(R.id.titleTextView);
				holderContent.contentTextView = (TextView) view
						.findViewById(R.id.contentTextView);
				holderContent.userNameText = (TextView) view
						.findViewById(R.id.userTextView);
				holderContent.timeTextView = (TextView) view
						.findViewById(R.id.timeTextView);
				holderContent.countTextView = (TextView) view
						.findViewById(R.id.huifuTextView);
				holderContent.ivImageView = (ImageView) view
						.findViewById(R.id.avartarView);
				holderContent.vImageView = (ImageView) view
						.findViewById(R.id.ivImageV);
				holderContent.llTags = (LinearLayout) view
						.findViewById(R.id.llTags);
				view.setTag(holderContent);
			} else {
				holderContent = (ViewHolderContent) view.getTag();
			}
			// Here the title may take two lines, and contentTextView is hidden in every detail
			// row.
			holderContent.titleTextView.setSingleLine(false);
			holderContent.titleTextView.setMaxLines(2);
			holderContent.timeTextView.setEllipsize(TextUtils.TruncateAt.END);
			holderContent.contentTextView.setVisibility(View.GONE);
			// Answer entries must be CarDetails.
			final CarDetails carDetail = (CarDetails) carItems.get(position);
			holderContent.titleTextView.setText(carDetail.getTitle());
			holderContent.timeTextView.setText(Util.getFormatString(carDetail
					.getTime()));
			holderContent.userNameText.setText(carDetail.getName());
			// An empty category shows 0 in the count view; otherwise the category text itself is
			// shown.
			final String category = carDetail.getCategory();
			if (Util.isEmpty(category)) {
				holderContent.countTextView.setText("0");
			} else {
				holderContent.countTextView.setText(category);
			}
			setTags(holderContent.llTags, carDetail.getListTags());
			// Only a certificate value of 1 shows the icon; the same value later picks the
			// fragment in gotoUserDetails.
			final int certificate = carDetail.getCertifacate();
			if (certificate == 1) {
				holderContent.vImageView.setVisibility(View.VISIBLE);
			} else {
				holderContent.vImageView.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(carDetail.getAvartar(),
					holderContent.ivImageView, options);
			// The row as a whole opens by qid, while the avatar and the name open by the detail
			// id.
			final String qid = carDetail.getQid();
			final String detailId = carDetail.getId();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof MainActivity) {
						CMShareFragment fragment = CMShareFragment
								.getInstance();
						Bundle bundle = new Bundle();
						bundle.putString("url", qid);
						fragment.setArguments(bundle);
						((MainActivity) context).switchContent(fragment, true);
					}
				}
			});
			// The avatar and the name share the same call, so both lead to the same user page.
			holderContent.ivImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoUserDetails(detailId,certificate);
				}
			});

			holderContent.userNameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoUserDetails(detailId,certificate);
				}
			});
			break;
		}
		return view;
	}


	/**
	 * Views of a TYPE_1 row, looked up once at inflation and reused through the view tag.
	 */
	private static class ViewHolder {
		CircleImageView avartarView;
		ImageView vIconView;
		TextView titleTextView;
		TextView nameTextView;
		TextView titleNameTextView;
		TextView contentTextView;
		TextView huifuTextView;
		TextView netTextView;
		LinearLayout llTag;
	}

	/**
	 * Views of a TYPE_2 row, kept in the view tag in the same way.
	 */
	private static class ViewHolderContent {
		TextView titleTextView;
		TextView contentTextView;
		TextView countTextView;
		TextView userNameText;
		ImageView ivImageView;
		TextView timeTextView;
		ImageView vImageView;
		LinearLayout llTags;
	}

	/**
	 * Navigates to a user page. An empty uid, or one that parses to 0, stops here; otherwise
	 * userType 1 selects CMJishiFragment and any other value selects CMOtherFragment, and the uid
	 * goes into the arguments under the key uid. A non-numeric uid makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void gotoUserDetails(final String uid, final int userType){
		if (Util.isEmpty(uid) || Integer.parseInt(uid) == 0) {
			return;
		}
		if (context instanceof MainActivity) {
			BaseFragment baseFragment;
			if (userType == 1) {
				baseFragment = CMJishiFragment.getInstance();
			} else {
				baseFragment = CMOtherFragment.getInstance();
			}
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			baseFragment.setArguments(bundle);
			((MainActivity) context).switchContent(baseFragment, true);
		}
	}

	/**
	 * Rebuilds the tag strip from scratch: removing all children first keeps recycled rows from
	 * growing, then one ll_tag_text view is inflated per string, in list order. An empty list
	 * leaves the strip empty, and list must not be null because size() is called on it.
	 */
	private void setTags(LinearLayout llTag, List<String> list) {
		llTag.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = layoutInflater.inflate(R.layout.ll_tag_text,
					null);
			TextView textView = (TextView) view.findViewById(R.id.tvTags);
			textView.setText(list.get(i));
			llTag.addView(view);
		}
	}

}
