/*
 * Binds a list of CarDetails records to rows that show a remotely loaded image, the record's
 * description and its category, reusing inflated rows through a ViewHolder kept in each row's tag.
 * Tapping a row opens CMZhuantiDeatailsFragment in MainActivity and passes the tapped record's id
 * under the key "id". The activity used for both inflation and navigation is read from the
 * fragment when the adapter is built.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.ui.faxian.CMZhuantiDeatailsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CMZhuantiAdapter extends BaseAdapter {
	
	private List<CarDetails> carZhuanti;
	private BaseFragment fragment;
	private Context context;
	private LayoutInflater layoutInflater;
	private DisplayImageOptions optionsImage;
	
	public CMZhuantiAdapter(BaseFragment fragment,List<CarDetails> carZhuanti){
		this.fragment = fragment;
		// getActivity() is read only once, here, so the fragment must already be attached to its
		// activity when the adapter is constructed. The inflater on the next line is built from
		// this context.
		this.context = fragment.getActivity();
		this.carZhuanti = carZhuanti;
		this.layoutInflater = LayoutInflater.from(context);
		// One placeholder drawable covers three cases: an empty URI, a load in progress and a
		// failed load. RGB_565 decodes at two bytes per pixel with no alpha, and loaded images are
		// cached both in memory and on disk.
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
		return carZhuanti.size();
	}
	
	@Override
	public Object getItem(int position) {
		return carZhuanti.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.cm_zhuanti_view, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ivImageView);
			viewHolder.textView = (TextView) convertView.findViewById(com.easemob.chatuidemo.R.id.textView);
			viewHolder.textViewSummery = (TextView) convertView.findViewById(R.id.textViewSummery);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CarDetails carDetails = (CarDetails) getItem(position);
		ImageLoader.getInstance().displayImage(carDetails.getAvartar(), viewHolder.imageView, optionsImage);
		viewHolder.textView.setText(carDetails.getDesc());
		viewHolder.textViewSummery.setText(carDetails.getCategory());
		final String id = carDetails.getId();
		// The listener is replaced on every bind, so a recycled row opens the id of the item it
		// shows now, not the id of the item it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(context instanceof MainActivity){
					CMZhuantiDeatailsFragment fragment = CMZhuantiDeatailsFragment.getInstance();
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					fragment.setArguments(bundle);
					((MainActivity)context).switchContent(fragment, true);
				}
			}
		});
		
		return convertView;
	}
	
	 private static class ViewHolder {
		 ImageView imageView;
		 TextView textView;
		 TextView textViewSummery;
     }

}
