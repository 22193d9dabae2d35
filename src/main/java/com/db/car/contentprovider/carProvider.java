package com.db.car.contentprovider;

import com.zalremex.customer.utils.FileTools;
import com.db.base.DbBaseProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class carProvider extends DbBaseProvider {

	public final String TAG="com.db.car.contentprovider.carProvider";
	
	/**
	 * Copies the bundled cars.db from assets into the cache-dir path when no file is present.
	 * Failures are only logged and drop a partly written file, so the next start copies again; the
	 * stream is closed either way.
	 */
	@Override
	protected void OnCreate() {
		//检测数据库是否存在！如果不存在就拷贝asst目录下的数据库到sd卡中
		if (!carDataUtils.checkDbExist()) {
			InputStream is = null;
			try {
				is=getContext().getAssets().open(carDB.DATABASE_NAME);
				FileTools.GetInstance().createFile(getSDCardDatabaseDirPathName()+getDatabaseName());
				FileTools.GetInstance().writeFile(getSDCardDatabaseDirPathName()+getDatabaseName(), is);
			} catch (Exception e) {
				e.printStackTrace();
				new File(getSDCardDatabaseDirPathName()+getDatabaseName()).delete();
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

	@Override
	protected ArrayList<String> OnUpgradeHelp() {
		ArrayList<String> list=new ArrayList<String>();
		// Must name carRange, the same class name used as TABLE_RANGE_NAME in the URIs.
		list.add(carRange.class.getName());
		return list;
	}
	
	@Override
	protected String getSDCardDatabaseDirPathName() {
		return carDataUtils.getSDCardDatabaseDirPathName();
	}
	
	@Override
	protected String getDatabaseName() {
		return carDB.DATABASE_NAME;
	}
	
	@Override
	protected int getDatabaseVersion() {
		return carDB.DATABASE_VERSION;
	}
	
	@Override
	protected String getDatabaseHost() {
		return carDB.AUTHORITY;
	}
	
}
