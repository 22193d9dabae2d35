/*
 * Lists CarBrandItemData entries, each row showing a logo, a name and the same arrow icon, and
 * reuses rows through a ViewHolder kept in each row's tag. A tap writes the adapter's indexChoose
 * (as text) and url into the tapped entry, then opens CarDetailsFragment in MainActivity with that
 * entry. A long press opens a CMAlertDialog that receives this adapter and the row position.
 * delMessage forwards a position to the list fragment's deleMsg.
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
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.ui.carlist.CarDetailsFragment;
import com.zalremex.customer.ui.carlist.CarManagerListFragment;
import com.zalremex.customer.view.CMAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarManagerAdapter extends BaseAdapter {

    private List<CarBrandItemData> lists;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions options;
    private String url;
    private CarManagerListFragment cmCarListFragment;
    private CMAlertDialog alertDialog = null;
    private Context context;
    /**
     * Stored as a number but written into each tapped entry as text through setIs_new.
     */
    private int indexChoose;

    public CarManagerAdapter(CarManagerListFragment cmCarListFragment,
            List<CarBrandItemData> lists, int carIndexChoose, String url) {
        this.lists = lists;
        this.url = url;
        this.indexChoose = carIndexChoose;
        // getActivity() is read only once, so the fragment must already be attached when the
        // adapter is built. Both the context and the inflater depend on it.
        this.context = cmCarListFragment.getActivity();
        this.cmCarListFragment = cmCarListFragment;
        layoutInflater = LayoutInflater.from(cmCarListFragment.getActivity());
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = layoutInflater.inflate(R.layout.cm_car_list, null);
            hoder.carLogo = (ImageView) convertView.findViewById(R.id.ivCarLogo);
            hoder.imageView = (ImageView) convertView.findViewById(R.id.ivCarChoose);
            hoder.textViewName = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final CarBrandItemData brandItemData = lists.get(position);
        hoder.textViewName.setText(brandItemData.getBrand_name());
        hoder.imageView.setVisibility(View.VISIBLE);
        hoder.imageView.setBackgroundResource(R.drawable.cm_right);
        ImageLoader.getInstance().displayImage(brandItemData.getBrand_url(),
                hoder.carLogo, options);
        hoder.textViewName.setText(brandItemData.getBrand_name());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing opens unless the context captured at construction is a MainActivity.
                if (context instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    // The entry in lists is changed in place before it goes into the Bundle, so
                    // the adapter's own item carries the new is_new value and logo URL afterwards.
                    brandItemData.setIs_new(indexChoose + "");
                    brandItemData.setLogoUrl(url);
                    bundle.putSerializable("carDetails", brandItemData);
                    CarDetailsFragment fragment = CarDetailsFragment
                            .getInstance(cmCarListFragment);
                    fragment.setArguments(bundle);
                    ((MainActivity) context).switchContent(fragment, true);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // position is the value captured when this row was last bound. Rebinding replaces
                // both listeners, so it always matches the row's current item.
                showDeleteDialog(position);
                // Returning true consumes the long press, so releasing the touch does not also
                // deliver the click and open the details.
                return true;
            }

        });

        return convertView;
    }

    private void showDeleteDialog(int position) {
        if (alertDialog != null) {
            alertDialog = null;
        }
        // A fresh CarTip with type 10 is built for each dialog, and the new dialog replaces the
        // reference held in alertDialog.
        CarTip carTip = new CarTip();
        carTip.setType(10);
        alertDialog = new CMAlertDialog(context, this, position, carTip);
        alertDialog.show();
    }

    public void delMessage(int position) {
        // This method is public, so code outside the adapter can call it. It only forwards the
        // position, with a second argument of 1, to the list fragment's deleMsg.
        cmCarListFragment.deleMsg(position, 1);
    }

    private static class ViewHoder {
        ImageView carLogo;
        ImageView imageView;
        TextView textViewName;
    }
}
