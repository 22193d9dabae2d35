/*
 * Fills one pager page per CarDetails entry with a shop image, title, description, certification
 * label, hours text and booking state, and attaches tap handlers to the page. Each tap navigates
 * by handing a fragment with its arguments to MainActivity.switchContent, so navigation happens
 * only when the adapter's Context is a MainActivity. Elsewhere only the call dialog and the
 * booking toast still work. The call area opens a dialog built by showAlertDialog from the entry's
 * category field. The list is kept by reference and read on every bind, with pager positions
 * folded onto it by getRealPosition.
 */
package com.zalremex.customer.adapter.circle_adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.BookInfo;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.book.CMBookingFragment;
import com.zalremex.customer.ui.renzheng.CMRenzhengFragment;
import com.zalremex.customer.ui.youhui.CMYouhuiFragment;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.AutoScrollViewPager.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CMSssItemAdapter extends RecyclingPagerAdapter {
	/**
	 * Shared by every bind: one placeholder drawable covers empty URLs, loading and failures,
	 * images are cached in memory and on disk, and RGB_565 decoding uses 2 bytes per pixel instead
	 * of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions optionsImage;
	private LayoutInflater layoutInflater;
	private List<CarDetails> carDetails;
	private Context context;
	/**
	 * Holds the most recent call dialog, which showAlertDialog replaces on each call.
	 */
	private AlertDialog alertDialog = null;

	public CMSssItemAdapter(Context mContext, List<CarDetails> cardetails) {
		this.carDetails = cardetails;
		this.context = mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.optionsImage = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loadpic)
				.showImageOnLoading(R.drawable.loadpic)
				.showImageOnFail(R.drawable.loadpic).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView tvDianMing;
		TextView tvDianMingRenzheng;
		TextView tvDianAddr;
		TextView tvYuyuedd;
		View llJiuyuan;
		View llYouhui;
		View llYuyue;
		TextView tvTel;
		TextView tvYuyue;
	}

	/**
	 * Wraps a pager position onto a list index: with 3 entries, position 7 maps to 7 % 3 = 1. An
	 * empty list yields 0 rather than dividing by zero, and getView never reads that index because
	 * it skips binding when getCount is 0.
	 */
	protected int getRealPosition(int position) {
		return carDetails.size() == 0 ? 0 : position % carDetails.size();
	}

	/**
	 * No page state is saved or restored and no titles are given, so these hooks do nothing and
	 * saveState returns null.
	 */
	@Override public void restoreState(Parcelable state, ClassLoader loader) {}
	@Override public Parcelable saveState() { return null; }
	@Override public void startUpdate(View container) {}
	@Override public void finishUpdate(View container) {}
	@Override public CharSequence getPageTitle(int position) { return null;	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		final ViewHolder holder;
		// A fresh page is inflated without a parent and caches its child views in a ViewHolder
		// stored as the tag, so a recycled page skips the findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = this.layoutInflater.inflate(R.layout.cm_service_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.llDian);
			holder.tvDianMing = (TextView) view.findViewById(R.id.tvDianMing);
			holder.tvDianMingRenzheng = (TextView) view.findViewById(R.id.tvDianMingRenzheng);
			holder.tvDianAddr = (TextView) view.findViewById(R.id.tvDianAddr);
			holder.tvYuyuedd = (TextView) view.findViewById(R.id.tvYuyuedd);
			holder.tvTel = (TextView) view.findViewById(R.id.tvTel);
			holder.tvYuyue = (TextView) view.findViewById(R.id.tvYuyue);
			holder.llJiuyuan = view.findViewById(R.id.llJiuyuan);
			holder.llYouhui = view.findViewById(R.id.llYouhui);
			holder.llYuyue = view.findViewById(R.id.llYuyue);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// With an empty list the page is returned without any data or listeners being set.
		if(this.getCount() != 0){
			CarDetails shop = this.carDetails.get(getRealPosition(position));
			ImageLoader.getInstance().displayImage(shop.getAvartar(), holder.imageView, this.optionsImage);
			final String shopName = shop.getTitle();
			holder.tvDianMing.setText(shopName);
			holder.tvDianAddr.setText(shop.getDesc());
			// A value of 1 puts the badge image before the label, and any other value shows the
			// plain label. The bounds must be set to the intrinsic size because ImageSpan draws
			// within the drawable's bounds, which start out empty.
			if(shop.getCertifacate() == 1){
				String badgeText = "&车秘认证-4S店";
				Drawable d = context.getResources().getDrawable(R.drawable.v);
				d.setBounds(0, 0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
				SpannableString spannableString = new SpannableString(badgeText); 
				// the leading '&' is replaced by the certification badge
				spannableString.setSpan(new ImageSpan(d,ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				holder.tvDianMingRenzheng.setText(spannableString);
			}else{
				holder.tvDianMingRenzheng.setText("4S店");
			}
			holder.tvTel.setText(shop.getTime());
			// Values are copied into final locals so each listener below acts on the entry bound
			// now. The phone number comes from the category field and the promotion URL from the
			// name field.
			final String phone = shop.getCategory();
			final String youhuiUrl = shop.getName();
			final String id = shop.getId();
			final String company_province_name = shop.getProvinceName();
			final boolean acceptBook = shop.isAcceptBook();
			
			holder.llJiuyuan.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showAlertDialog(phone);
				}
			});
			
			holder.llYouhui.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(context instanceof MainActivity){
						CMYouhuiFragment youhui = CMYouhuiFragment.getInstance();
						Bundle b = new Bundle();
						b.putString("url", youhuiUrl);
						youhui.setArguments(b);
						((MainActivity) context).switchContent(youhui, true);
					}
				}
			});
			
			// Exactly one booking label is visible: tvYuyue when booking is accepted, tvYuyuedd
			// otherwise. Both are set each time because a recycled page may carry the other state.
			if(acceptBook){
				holder.tvYuyue.setVisibility(View.VISIBLE);
				holder.tvYuyuedd.setVisibility(View.GONE);
			}else{
				holder.tvYuyuedd.setVisibility(View.VISIBLE);
				holder.tvYuyue.setVisibility(View.GONE);
			}
			
			holder.llYuyue.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Without booking support the tap only shows a short toast. With it, a
					// BookInfo carrying the shop name, province and id is passed under the key
					// bookinfo.
					if(!acceptBook){
						Toast.makeText(context, "暂不支持预约", Toast.LENGTH_SHORT).show();
					}else{
						if(context instanceof MainActivity){
							CMBookingFragment booking = CMBookingFragment.getInstance();
							Bundle bundle = new Bundle();
							BookInfo b = new BookInfo();
							b.setCompany(shopName);
							b.setCompany_province_name(company_province_name);
							b.setCompanyId(id);
							bundle.putSerializable("bookinfo", b);
							booking.setArguments(bundle);
							((MainActivity) context).switchContent(booking, true);
						}
					}
				}
			});
			
			// Tapping elsewhere on the page opens CMRenzhengFragment with the entry id under the
			// key url, and an empty id does nothing.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.isEmpty(id)) {
						if (context instanceof MainActivity){
							CMRenzhengFragment renzheng = CMRenzhengFragment.getInstance();
							Bundle b = new Bundle();
							b.putString("url", id);
							renzheng.setArguments(b);
							((MainActivity)context).switchContent(renzheng, true);
						}
					}
				}
			});
			
		}
		
		return view;
	}
	
	/**
	 * Reports the real list size, while getRealPosition still wraps any larger position it is
	 * given.
	 */
	@Override
	public int getCount() {
		return carDetails.size();
	}
	
	/**
	 * Nothing is shown for an empty number. For a comma-separated value such as "123,456", only
	 * "123" is shown and dialled.
	 */
	private void showAlertDialog(String phone) {
		// Only the reference is cleared here, and the previous dialog object itself is left
		// untouched.
		if (alertDialog != null) {
			alertDialog = null;
		}
		if(Util.isEmpty(phone))
			return;
		if(phone.contains(",")){
			phone = phone.split(",")[0];
		}
		final String number = phone;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage(phone);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "呼叫",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which Android allows only when the app holds the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,	Uri.parse("tel:" + number));
						context.startActivity(intent);
					}
				});
		// The cancel listener is empty because AlertDialog dismisses itself after any button
		// click.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}
}
