/*
 * Binds CarDetails records to rows with an image, a title and an optional summary, reusing rows
 * through a ViewHolder kept in each row's tag. How many lines the summary gets is decided after
 * layout, so that it fills the space the title leaves. A tap hands the record's category and the
 * context to CMPushAction's handleThirdAction.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CMZixunAdapter extends BaseAdapter {
	
	private Context context;
	private List<CarDetails> carHuifu;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions optionsImage;
	
	public CMZixunAdapter(Context context,List<CarDetails> carHuifu){
		this.context = context;
		this.carHuifu = carHuifu;
		this.layoutInflater = LayoutInflater.from(context);
		// The placeholder is shown for an empty URI, while loading and on failure. Bitmaps are
		// decoded as RGB_565 and cached both in memory and on disk.
		optionsImage = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.loadpic)
		.showImageOnLoading(R.drawable.loadpic)
		.showImageOnFail(R.drawable.loadpic)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		return carHuifu.size();
	}
	
	@Override
	public Object getItem(int position) {
		return carHuifu.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.cm_zixun_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivImageView);
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CarDetails carDetails = (CarDetails) getItem(position);
		ImageLoader.getInstance().displayImage(carDetails.getTime(), viewHolder.imageView, optionsImage);
		viewHolder.textViewTitle.setText(carDetails.getTitle());
		final TextView titleView = viewHolder.textViewTitle;
		final TextView contentView = viewHolder.textViewContent;
		final String summary = carDetails.getDesc();
		// An empty summary hides the content view with GONE, so the row collapses to just the
		// title. Visibility is set in both branches because a recycled row may still carry the
		// other state from its previous item.
		if(Util.isEmpty(summary)){
			viewHolder.textViewContent.setVisibility(View.GONE);
		}else{
			viewHolder.textViewContent.setVisibility(View.VISIBLE);
			// Wait for layout so the title's line count is known
			viewHolder.textViewContent.post(new Runnable() {
	             @Override
	             public void run() {
	            	 // A two-line title leaves room for one summary line, so the text block stays
	            	 // at three lines. Any other count, for example a one-line title, gives the
	            	 // summary two lines. The summary text is also set here, after setLines.
	            	 if(titleView.getLineCount()==2){
	            		 contentView.setLines(1);
	            	 }else{
	            		 contentView.setLines(2); 
	            	 }
	            	 contentView.setText(summary);
	             }
	        });
		}
		
		final String category = carDetails.getCategory();
		// The category is captured on each bind and the listener is replaced each time, so a
		// recycled row passes the category of the record it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CMPushAction.getInstance().handleThirdAction(category,context);
			}
		});
		
		return convertView;
	}
	
	 private static class ViewHolder {
		 ImageView imageView;
		 TextView textViewTitle;
		 TextView textViewContent;
     }
}
