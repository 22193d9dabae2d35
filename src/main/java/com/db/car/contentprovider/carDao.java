/*
 * Reads and writes car rows through a ContentResolver against CONTENT_URI. It turns CarBean fields
 * into ContentValues and turns cursor rows back into CarBean objects. Single writes use direct
 * insert, update and delete calls, while list writes are built as ContentProviderOperation batches
 * applied under the carDB authority. Rows are matched by _id or car_id. List inserts and updates
 * pass through changeData2ContentValue, which keeps only the first five beans. Failures are mostly
 * printed and swallowed.
 */
package com.db.car.contentprovider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalremex.customer.mode.CarBean;

import java.util.ArrayList;

/**
 * Implements carContent only to use its column-name constants, CONTENT_URI and sort order
 * unqualified.
 */
public class carDao implements carDataUtils.carContent{
	
	public final String TAG="com.db.city.contentprovider.cityDao";
	
	public carDao(){
	}
	
	/**
	 * Returns -1 for a null bean. A bean with a non-empty _ID is taken as already stored: it is
	 * updated in place and its _ID is returned, and parsing a non-numeric _ID throws
	 * NumberFormatException. Otherwise the bean is inserted and the row id is parsed from the
	 * returned URI, with any failure printed and -1 returned.
	 */
	public static long insertCars(ContentResolver cr,CarBean bean){
		if (bean==null) {
			return -1;
		}
		long res = -1;
		if (!TextUtils.isEmpty(bean._ID)) {
			res = Long.parseLong(bean._ID);
			upDataCar(cr, bean);
			return res;
		}
		try {
			ContentValues contentValues =creatContentValue(bean);
			Uri url =cr.insert(CONTENT_URI, contentValues);
			// parseId fails on a null or id-less URI; that lands in the catch and leaves res at
			// -1.
			res = ContentUris.parseId(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Merges the new list into the stored cars. A stored entry equal to a new bean (CarBean
	 * equality) is replaced by that bean and the other new beans follow the stored ones, then all
	 * stored rows are deleted and the merged list is inserted, capped at 5. Synchronized so two
	 * merges cannot interleave their delete and insert batches.
	 */
	public static synchronized void insertCars(ContentResolver cr,ArrayList<? extends CarBean> list){
		if (list==null||list.size()<1) {
			return;
		}
		//用新数据替换数据库列表里相同的数据，删除数据库里的旧数据后再插入合并后的列表
		ArrayList<CarBean> oldlist = queryAllCars(cr,true);
		if (oldlist!=null) {
			ArrayList<CarBean> added = new ArrayList<CarBean>();
			for (int i = 0; i < list.size(); i++) {
				CarBean bean = list.get(i);
				// Matching depends on CarBean.equals. For example, stored [A,B] and new [B',C]
				// become [A,B'] with C queued, and merge to [A,B',C].
				int position = oldlist.indexOf(bean);
				if (position>=0) {
					oldlist.set(position, bean);
				} else {
					added.add(bean);
				}
			}
			// Each delete selects by the _id or car_id of the merged entry, so a replaced row is
			// found through the new bean's ids.
			deleteCars(cr, oldlist);
			oldlist.addAll(added);
		}
		// When the table is empty, queryAllCars returns null and the new list is written
		// unchanged.
		if (oldlist==null) {
			oldlist=(ArrayList<CarBean>) list;
		}
		// Only five entries survive the conversion. With five stored cars A–E and a new car F, the
		// merged six become inserts for A–E, and F is not written.
		ArrayList<ContentValues> values =changeData2ContentValue(oldlist);
		ArrayList<ContentProviderOperation> arrayList = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < values.size(); i++) {
			arrayList.add(ContentProviderOperation.newInsert(CONTENT_URI).withValues(values.get(i)).build());
		}
		try {
			// Exceptions are printed only, and the caller gets no signal.
			cr.applyBatch(carDB.AUTHORITY, arrayList);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Null or empty input returns without touching the provider. At most the first 5 beans are
	 * used, each updating the row that matches its _id or its car_id.
	 */
	public static void upDataCars(ContentResolver cr,ArrayList<? extends CarBean> list){
		ArrayList<ContentValues> values=changeData2ContentValue(list);
		if (values==null||values.size()<1) {
			return ;
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < values.size(); i++) {
				// values and list share indices because changeData2ContentValue keeps list order
				// and stops at five, so operation i selects by bean i's ids.
				operations.add(ContentProviderOperation.newUpdate(CONTENT_URI).withValues(values.get(i))
						.withSelection("_id=? or car_id=?", new String[]{list.get(i)._ID,list.get(i).car_id}).build());
		}
		try {
			cr.applyBatch(carDB.AUTHORITY, operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes every column, _id included, into each row whose _id or car_id equals the bean's.
	 */
	public static void upDataCar(ContentResolver cr,CarBean bean){
		ContentValues values=creatContentValue(bean);
		cr.update(CONTENT_URI, values, "_id=? or car_id=?", new String[]{bean._ID,bean.car_id});
	}
	
	/**
	 * Removes the row matching either id of one bean; the private overload below batches this for
	 * a list.
	 */
	public static void deleteCars(ContentResolver cr,CarBean bean){
		cr.delete(CONTENT_URI, "_id=? or car_id=?", new String[]{bean._ID,bean.car_id});
	}
	
	/**
	 * Reads all rows in stored order and deletes them in one batch; an empty table returns null,
	 * so nothing is deleted.
	 */
	public static void deleteAll(ContentResolver cr){
		ArrayList<CarBean> oldlist = queryAllCars(cr,true);
		if (oldlist!=null) {
			deleteCars(cr, oldlist);
		}
	}
	
	private static void deleteCars(ContentResolver cr,ArrayList<? extends CarBean> list){
		if (list !=null) {
			ArrayList<String> ids =null;
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < list.size(); i++) {
				CarBean bean =list.get(i);
				if (!TextUtils.isEmpty(bean.car_id)) {
					if (ids==null) {
						ids=new ArrayList<String>();
					}
					ids.add(bean.car_id);
				}
				// One delete operation per bean, so the batch holds as many operations as the list
				// has entries.
				operations.add(ContentProviderOperation.newDelete(CONTENT_URI).withSelection("_id=? or car_id=?", new String[]{bean._ID,bean.car_id}).build());
			}
			try {
				cr.applyBatch(carDB.AUTHORITY, operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Returns null for null or empty input, which callers treat as nothing to write. Otherwise it
	 * returns values for at most the first five beans in list order; for example, seven beans
	 * yield five entries.
	 */
	private static ArrayList<ContentValues> changeData2ContentValue(ArrayList<? extends CarBean> list){
		ArrayList<ContentValues> values =null;
		if (list!=null&&list.size()>=1) {
			values = new ArrayList<ContentValues>();
			//车辆不能多于5条
			for (int i = 0; i < list.size()&&i<5; i++) {
				ContentValues contentValues =creatContentValue(list.get(i));
				values.add(contentValues);
			}
		}
		return values;
	}
	
	/**
	 * Copies every bean field to its column, _id included, so the stored key follows the bean's
	 * _ID.
	 */
	private static ContentValues creatContentValue(CarBean bean){
		ContentValues contentValues =new ContentValues();
		contentValues.put("_id", bean._ID);
		contentValues.put(car_id, bean.car_id);			
		contentValues.put(brand_id, bean.brand_id);
		contentValues.put(series_id, bean.series_id);
		contentValues.put(series_name, bean.series_name);
		contentValues.put(pic_url, bean.pic_url);
		contentValues.put(cartype_id,bean.cartype_id);
		contentValues.put(cartype_name, bean.cartype_name);
		contentValues.put(is_default, bean.is_default);
		contentValues.put(is_new, bean.is_new);
		contentValues.put(buy_date, bean.buy_date);
		contentValues.put(price, bean.price);
		contentValues.put(car_runcity, bean.car_runcity);
		contentValues.put(car_runcity_name, bean.car_runcity_name);
		contentValues.put(car_no, bean.car_no);
		return contentValues;
	}
	
	/**
	 * The default read returns rows in descending _id order, newest insert first.
	 */
	public static ArrayList<CarBean> queryAllCars(ContentResolver cr){
		return queryAllCars(cr, false);
	}
	
	/**
	 * Returns null when the provider gives no cursor, when the table is empty, or when any column
	 * lookup or row read throws. The cursor is closed in every case. With changeorder false, the
	 * ascending list is copied in reverse, so ids 1,2,3 come back as 3,2,1.
	 */
	public static ArrayList<CarBean> queryAllCars(ContentResolver cr,boolean changeorder){
		Cursor cor =cr.query(CONTENT_URI, null, null, null, DEFAULT_SORT_ORDER);
		if (cor==null) {
			return null;
		}
		ArrayList<CarBean> datas=null;
		try {
			if (!cor.moveToFirst()) {
				return null;
			}
			datas=new ArrayList<CarBean>();
			// Indices are looked up once before the loop; a missing column throws and the method
			// returns null.
			int _id_column = cor.getColumnIndexOrThrow("_id");
			int car_id_column = cor.getColumnIndexOrThrow(car_id);
			int brand_id_column= cor.getColumnIndexOrThrow(brand_id);
			int series_id_column=cor.getColumnIndexOrThrow(series_id);
			int series_name_column = cor.getColumnIndexOrThrow(series_name);
			int pic_url_column=cor.getColumnIndexOrThrow(pic_url);		
			int cartype_id_column= cor.getColumnIndexOrThrow(cartype_id);
			int cartype_name_column = cor.getColumnIndexOrThrow(cartype_name);
			int is_default_column= cor.getColumnIndexOrThrow(is_default);
			int car_new_column=cor.getColumnIndexOrThrow(is_new);
			int buy_year_column=cor.getColumnIndexOrThrow(buy_date);
			int buy_price_column=cor.getColumnIndexOrThrow(price);
			int car_city_column=cor.getColumnIndexOrThrow(car_runcity);
			int car_runcity_name_column=cor.getColumnIndexOrThrow(car_runcity_name);
			int car_number_column=cor.getColumnIndexOrThrow(car_no);
			do {
				String _ID=cor.getString(_id_column);
				String car_ID=cor.getString(car_id_column);
				String brand_ID=cor.getString(brand_id_column);
				String series_ID=cor.getString(series_id_column);
				String series_NAME= cor.getString(series_name_column);
				String pic_URL=cor.getString(pic_url_column);
				String cartype_ID=cor.getString(cartype_id_column);
				String cartype_NAME= cor.getString(cartype_name_column);
				String is_DEFAULT=cor.getString(is_default_column);
				String car_NEW=cor.getString(car_new_column);
				String buy_year_TIME=cor.getString(buy_year_column);
				String buy_price=cor.getString(buy_price_column);
				String car_city=cor.getString(car_city_column);
				String car_runcity_NAME=cor.getString(car_runcity_name_column);
				String car_number=cor.getString(car_number_column);
				CarBean car_bean=new CarBean();
				car_bean._ID=_ID;
				car_bean.car_id=car_ID;
				car_bean.brand_id=brand_ID;
				car_bean.series_id=series_ID;
				car_bean.series_name=series_NAME;
				car_bean.pic_url=pic_URL;
				car_bean.cartype_id=cartype_ID;
				car_bean.cartype_name=cartype_NAME;
				// A null or non-numeric is_default leaves the field at whatever CarBean
				// initialises it to.
				try {
					car_bean.is_default =Integer.parseInt(is_DEFAULT);
				} catch (Exception e) {
				}
				car_bean.is_new=car_NEW;
				car_bean.buy_date=buy_year_TIME;
				car_bean.price=buy_price;
				car_bean.car_runcity=car_city;
				car_bean.car_runcity_name=car_runcity_NAME;
				car_bean.car_no=car_number;
				datas.add(car_bean);
			} while (cor.moveToNext());
		} catch (Exception e) {
			return null;
		}finally{
			cor.close();
		}
		//把车辆列表顺序变一下，将数据库默认的升序变为降序
		if (!changeorder&&datas!=null&&datas.size()>1) {
			ArrayList<CarBean> reversed=new ArrayList<CarBean>();
			for (int i = datas.size()-1; i >-1; i--) {
				CarBean carBean =datas.get(i);
				reversed.add(carBean);
			}
			return reversed;
		}
		return datas;
	}
	
}
