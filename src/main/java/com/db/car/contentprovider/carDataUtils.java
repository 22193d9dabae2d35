/*
 * Defines the car table's name, column names, content URIs and create/drop SQL, and locates the
 * database file under the cache directory. carDao reads the column and URI constants. carRange
 * builds and drops the table from the SQL strings here. carProvider checks checkDbExist before
 * copying the bundled database into the cache path.
 */
package com.db.car.contentprovider;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.zalremex.customer.utils.FileTools;
import com.db.base.DbBaseColumns;
import com.db.tools.CreatTableUtil;
import com.db.tools.SqlLanguageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class carDataUtils {
	
	public final String TAG="com.db.car.contentprovider.carDataUtils";
	
	/**
	 * The carRange class name is a path segment of both URIs and of CONTENT_TYPE, so renaming
	 * carRange changes them.
	 */
	public static final String TABLE_RANGE_NAME=carRange.class.getName();
	
	public static final String TABLE_HOST=carDB.AUTHORITY;
	
	public static final String TABLE_NAME="cars";
	
	public static final String TABLE_NOTIFICATION="car_page_notification";
	
	/**
	 * carProvider copies the bundled cars.db into this cache-dir folder, and checkDbExist tests
	 * for the file here.
	 */
	public static String getSDCardDatabaseDirPathName(){
		return FileTools.GetInstance().getCacheDir()+"/chemi/chemidata/";
	}
	
	private static String getSdcardDataName(){
		return FileTools.GetInstance().GetFileBasePath()+"/chemi/chemidata/";
	}
	
	/**
	 * When the base-path folder differs from the cache-path folder, the base-path folder is
	 * removed before the check. Only the file under the cache path decides the result.
	 */
	public static boolean checkDbExist(){
		String sdcard=getSdcardDataName();
		String dataPath=getSDCardDatabaseDirPathName();
		if (!TextUtils.equals(sdcard, dataPath)) {
			FileTools.GetInstance().removeFiles(sdcard);
		}
		File dbpath=new File(dataPath+carDB.DATABASE_NAME);
		boolean isexits=dbpath.exists();
		return isexits;
	}
	
	/**
	 * When no database file exists, creates an empty file at the cache path and prints any
	 * failure.
	 */
	public static void checkDb(){
		if (!checkDbExist()) {
			InputStream is = null;
			try {
				FileTools.GetInstance().createFile(getSDCardDatabaseDirPathName()+carDB.DATABASE_NAME);
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (is!=null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void removeDbFile(){
		String dataPath=getSDCardDatabaseDirPathName()+carDB.DATABASE_NAME;
		FileTools.GetInstance().removeFiles(dataPath);
	}
	
	/**
	 * These names double as the ContentValues keys and cursor column names that carDao uses.
	 */
	public interface carColumns extends DbBaseColumns{
		//车辆id
		String car_id="car_id";
		String brand_id="brand_id";
		//车系id
		String series_id="series_id";
		//车系名称
		String series_name="series_name";
		String pic_url="pic_url";
		//车型id
		String cartype_id="cartype_id";
		//车型名称
		String cartype_name="cartype_name";
		String is_default="is_default";
		//是否新车
		String is_new="is_new";
		String buy_date="buy_date";
		String price="price";
		//所在城市
		String car_runcity="car_runcity";
		//所在城市名称
		String car_runcity_name="car_runcity_name";
		//车牌号
		String car_no="car_no";
	}
	
	public interface carContent extends carColumns{
		Uri CONTENT_URI=Uri.parse(ContentResolver.SCHEME_CONTENT+"://"+TABLE_HOST+"/"+TABLE_RANGE_NAME+"/"+TABLE_NAME);	
		Uri NOTIFICATION_URI = Uri.parse(ContentResolver.SCHEME_CONTENT+"://"+TABLE_HOST+"/"+TABLE_RANGE_NAME+"/"+TABLE_NOTIFICATION);
		String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE +"/"+ TABLE_RANGE_NAME+"/"+TABLE_NAME;
		/**
		 * Ascending _id order. queryAllCars reverses this unless asked to keep it.
		 */
		String DEFAULT_SORT_ORDER = "_id" + " "+ "ASC";	
	}
	
	/**
	 * Every column is added as a string, with addUniqueKeyworld called right after car_id.
	 */
	public static final String getCreateTableSql(){
		CreatTableUtil cc = new CreatTableUtil(TABLE_NAME);
		cc.begin();
		cc.addString(carColumns.car_id);
		cc.addUniqueKeyworld();
		cc.addString(carColumns.brand_id);
		cc.addString(carColumns.series_id);
		cc.addString(carColumns.series_name);
		cc.addString(carColumns.pic_url);
		cc.addString(carColumns.cartype_id);
		cc.addString(carColumns.cartype_name);
		cc.addString(carColumns.is_default);
		cc.addString(carColumns.is_new);
		cc.addString(carColumns.buy_date);
		cc.addString(carColumns.price);
		cc.addString(carColumns.car_runcity);
		cc.addString(carColumns.car_runcity_name);
		cc.addString(carColumns.car_no);
		cc.end();
		return cc.toString();
	}
	
	public static final String getDropTableSql(){
		return SqlLanguageUtil.getDropTableSql(TABLE_NAME);
	}
	
}
