/*
 * Drives an expandable list of car brands in which plain title rows are mixed with brand groups,
 * and each brand group's children are that brand's entries. Each group's kind is read from
 * isCarBrandTitle(): title groups are CarBanner items with no children, and brand groups are
 * CarBrandItem items whose getList() supplies the children. Tapping a child pops the back stack of
 * the supplied CMAddcarFragment's manager, then hands a Bundle describing the chosen brand, series
 * and entry to the calling fragment through the method its type provides. When a brand id and the
 * list view are given, the matching brand group is expanded automatically once, and updateData can
 * move that choice to another brand.
 */
package com.zalremex.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBanner;
import com.zalremex.customer.mode.CarBrandItem;
import com.zalremex.customer.mode.CarBrandItemData;
import com.zalremex.customer.mode.CarItem;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;
import com.zalremex.customer.ui.book.CMBookingFragment;
import com.zalremex.customer.ui.carlist.CMCarListFragment;
import com.zalremex.customer.ui.carlist.CarManagerListFragment;
import com.zalremex.customer.ui.parking.CMParkingFragment;
import com.zalremex.customer.ui.service.CMSSSSListFragment;
import com.zalremex.customer.ui.service.CMServiceFragment;
import com.zalremex.customer.ui.shouye.CMContentFragment;
import com.zalremex.customer.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarExpandAdapter extends BaseExpandableListAdapter {

    /**
     * This is a mixed list. Items whose isCarBrandTitle() is true are cast to CarBanner and all
     * others to CarBrandItem, so each item must be the subclass that matches its flag.
     */
    private List<CarItem> lists;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions options;
    /**
     * Used only for its FragmentManager, whose back stack is popped when a child is chosen.
     */
    private CMAddcarFragment carPopBackFragment;
    /**
     * Receives the chosen car. Its runtime type decides which callback gets the Bundle.
     */
    private BaseFragment fragment;
    private ExpandableListView expandableListView;
    /**
     * Brand id whose group should open on its own. Null or empty turns the automatic expansion
     * off.
     */
    private String brand_id;
    /**
     * Set once the preselected group has been expanded, so later redraws do not expand it again.
     * updateData clears it.
     */
    private boolean isExpand = false;
    private boolean isCache;

    /**
     * getGroupTypeCount reports TYPEALL, so the list keeps separate pools of recycled views for
     * TYPE_0 title rows and TYPE_1 brand rows. This is what keeps the holder casts in getGroupView
     * matching the view they are given.
     */
    private int TYPEALL = 2;
    private int TYPE_0 = 0;
    private int TYPE_1 = 1;

    public CarExpandAdapter(ExpandableListView expandableListView,Context context, List<CarItem> lists,
            BaseFragment fragment, CMAddcarFragment carPopBackFragment,
            String brand_id, boolean isCache) {
        this.expandableListView = expandableListView;
        this.lists = lists;
        this.brand_id = brand_id;
        this.isCache = isCache;
        this.fragment = fragment;
        this.carPopBackFragment = carPopBackFragment;
        layoutInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.default_pic)
        .showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
        .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * This constructor leaves expandableListView null and brand_id null, so no group is expanded
     * automatically, and isCache keeps its default of false.
     */
    public CarExpandAdapter(Context context, List<CarItem> lists,
            BaseFragment fragment, CMAddcarFragment carPopBackFragment) {
        this.lists = lists;
        this.brand_id = null;
        this.fragment = fragment;
        this.carPopBackFragment = carPopBackFragment;
        layoutInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        final List<CarBrandItemData> brandItemDatas;
        final int type = getGroupType(groupPosition);
        // Title groups have no children, so null is returned for them. getChildrenCount reports 0
        // for these groups, so the list does not ask for their children.
        if (type == TYPE_1) {
            final CarBrandItem carBrandItem = (CarBrandItem) lists
                    .get(groupPosition);
            brandItemDatas = carBrandItem.getList();
            return brandItemDatas.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupType(int positions) {
        if (positions > lists.size()) {
            return TYPE_0;
        } else {
            final CarItem carItem = lists.get(positions);
            // The item's own flag picks the type, not its position: a flagged item is a title row
            // (TYPE_0) and any other item is a brand group (TYPE_1).
            if (carItem.isCarBrandTitle()) {
                return TYPE_0;
            } else {
                return TYPE_1;
            }
        }
    }

    @Override
    public int getGroupTypeCount() {
        return TYPEALL;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder = null;
        View childView = null;
        // Only brand groups produce a child view. For a title group childView stays null, and
        // because getChildrenCount returns 0 for such groups this path is not reached.
        final int type = getGroupType(groupPosition);
        if (type == TYPE_1) {
            if (convertView == null) {
                holder = new ViewChildHolder();
                convertView = layoutInflater.inflate(
                        R.layout.car_series_child_item, null);
                holder.contentTextView = (TextView) convertView
                        .findViewById(R.id.contentTextView);

                convertView.setTag(holder);
            } else {
                holder = (ViewChildHolder) convertView.getTag();
            }
            // Each child row combines data from its group (brand id, series id, logo URL, series
            // name) with data from its own entry.
            final CarBrandItem brandItems = (CarBrandItem) lists.get(groupPosition);
            final String brand_id = brandItems.getCarBrandId();
            final String series_id = brandItems.getCarId();
            final String brandUrl = brandItems.getBrandUrl();
            final CarBrandItemData data = brandItems.getList().get(childPosition);
            // Example: a brand name "X" and an entry name "Y" give the row text "X  Y", with two
            // spaces between them.
            final String rowText = brandItems.getBrandName() + "  "
                    + data.getBrand_name();
            final String model_id = data.getBrand_id();
            final String sername = brandItems.getSeriesName();
            // carBrand joins the chosen brand category directly to the brand name, with no
            // separator.
            final String carBrand = brandItems.getChooseBrandCategory()
                    + brandItems.getBrandName();
            // The value sent under the key "brandName" is the entry's first-character field, not
            // the brand name shown in the row.
            final String brandName = data.getBrand_firstChar();
            final String car_url = data.getLogoUrl();
            holder.contentTextView.setText(rowText);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back stack is popped before the Bundle is delivered, so the picker is
                    // removed whichever receiver type follows.
                    carPopBackFragment.getFragmentManager().popBackStack();
                    final Bundle bundle = new Bundle();
                    bundle.putString("brand_id", brand_id);
                    bundle.putString("series_id", series_id);
                    bundle.putString("model_id", model_id);
                    bundle.putString("sername", sername);
                    bundle.putString("carBrand", carBrand);
                    bundle.putString("car_url", car_url);
                    bundle.putString("brandurl", brandUrl);
                    bundle.putString("brandName", brandName);
                    bundle.putInt("index", 1000);
                    // Dispatch is by runtime type. CMCarListFragment and CarManagerListFragment
                    // take the Bundle through addCar, and the other six types take it through
                    // onCMBack. Any other fragment type receives nothing, even though the pop
                    // above has already happened.
                    if(fragment instanceof CMAddquestionFragment){
	                    ((CMAddquestionFragment)fragment).onCMBack(bundle);
                    }else if(fragment instanceof CMCarListFragment){
                    	((CMCarListFragment)fragment).addCar(bundle);
                    }else if(fragment instanceof CMSSSSListFragment){
	                    ((CMSSSSListFragment)fragment).onCMBack(bundle);
                    }else if(fragment instanceof CMBookingFragment){
                    	((CMBookingFragment)fragment).onCMBack(bundle);
                    }else if(fragment instanceof CMParkingFragment){
                    	((CMParkingFragment)fragment).onCMBack(bundle);
                    }else if(fragment instanceof CMServiceFragment){
                    	((CMServiceFragment)fragment).onCMBack(bundle);
                    }else if(fragment instanceof CarManagerListFragment){
                    	((CarManagerListFragment)fragment).addCar(bundle);
                    }else if(fragment instanceof CMContentFragment){
	                      ((CMContentFragment)fragment).onCMBack(bundle);
	                }
                }
            });
            childView = convertView;
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final int type = getGroupType(groupPosition);
        // A brand group whose list is null counts as having zero children instead of failing.
        int children = 0;
        if (type == TYPE_1) {
            final CarBrandItem carBrandItem = (CarBrandItem) lists
                    .get(groupPosition);
            final List<CarBrandItemData> itemDatas = carBrandItem.getList();
            if (itemDatas != null) {
                children = itemDatas.size();
            }
        }
        return children;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition > lists.size()) {
            return null;
        } else {
            return lists.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {

        int type = getGroupType(groupPosition);
        ViewGroupTitleHolder groupTitleHolder = null;
        // Title rows inflate their own layout and bind only the banner's title. The convertView
        // here comes from the title pool because of the separate group types.
        if (type == TYPE_0) {
            if (convertView == null) {
                groupTitleHolder = new ViewGroupTitleHolder();
                convertView = layoutInflater.inflate(
                        R.layout.car_series_child_title_item, null);
                groupTitleHolder.contentTextView = (TextView) convertView.findViewById(R.id.car_title_textView);
                convertView.setTag(groupTitleHolder);
            } else {
                groupTitleHolder = (ViewGroupTitleHolder) convertView.getTag();
            }
            CarBanner carBanner = (CarBanner) lists.get(groupPosition);
            groupTitleHolder.contentTextView.setText(carBanner.getCarTitle());
        } else {
            ViewGroupHolder holder = null;
            if (convertView == null) {
                holder = new ViewGroupHolder();
                convertView = layoutInflater.inflate(R.layout.car_series_group_item,null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
                holder.titleImageView = (ImageView) convertView.findViewById(R.id.titleImageView);
                holder.ivIndicatorView = (ImageView) convertView.findViewById(R.id.ivIndicatorView);
                convertView.setTag(holder);
            } else {
                holder = (ViewGroupHolder) convertView.getTag();
            }
            // The indicator is set on every bind because a recycled row may still show the
            // expanded state of the group it last displayed.
            if (isExpanded) {
                holder.ivIndicatorView.setBackgroundResource(R.drawable.cm_bottom);
            } else {
                holder.ivIndicatorView.setBackgroundResource(R.drawable.cm_right);
            }
    		final CarBrandItem carBrandItem = (CarBrandItem) lists.get(groupPosition);
            
            // Expand the preselected brand's group only once
            if(!Util.isEmpty(brand_id)){
            	String groupBrandId = carBrandItem.getCarBrandId();
            	if(groupBrandId.equals(brand_id)){
            		if(!isExpand){
            			isExpand = true;
            			// expandGroup makes the list redraw through this adapter, which is why
            			// isExpand is set before the call. Without a list view the flag is still
            			// set, but nothing expands.
            			if(expandableListView!=null){
            				expandableListView.expandGroup(groupPosition);
            			}
            		}
            	}
            }
            
            ImageLoader.getInstance().displayImage(
                    carBrandItem.getBrandUrl(), holder.titleImageView,
                    options);
            holder.titleTextView.setText(carBrandItem.getBrandName());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, and those change whenever the list changes, so they are not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Changes the preselected brand and redraws; the new brand's group is auto-expanded once.
     */
    public synchronized void updateData(String id) {
        // The previously chosen brand's group is not collapsed here. notifyDataSetChanged re-runs
        // getGroupView, which is where the new brand's group gets expanded.
        brand_id = id;
        isExpand = false;
        notifyDataSetChanged();
    }

    /**
     * There is one holder per row layout, kept in each view's tag so the findViewById lookups are
     * not repeated.
     */
    private static class ViewGroupTitleHolder {
        TextView contentTextView;
    }

    private static class ViewGroupHolder {
        TextView titleTextView;
        ImageView titleImageView;
        ImageView ivIndicatorView;
    }

    private static class ViewChildHolder {
        TextView contentTextView;
    }

}
