/*
 * Application startup wires the app-wide services once per process. It records itself as a static
 * singleton and creates the login preference store. Then, in order, it preloads DNS for the API
 * host, starts a Baidu location fix, enables Umeng push and configures the universal image loader.
 * The location listener writes city, province and coordinates into the shared CMLoginPreference.
 * Other code can call startLocation to request a fresh fix later with the same client.
 */
package com.zalremex.customer;

import android.graphics.Bitmap;

import com.zalremex.app.baseStruct.MessageHandler;
import com.zalremex.app.baseStruct.MyApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.push.MyDemoHXSDKHelper;
import com.zalremex.customer.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.util.dnscache.DNSCache;
import com.umeng.message.PushAgent;

public class CMApplication extends MyApplication {
	/**
	 * Set in onCreate; getInstance returns null until that has run.
	 */
	private static CMApplication instance;
	private LocationClient mLocationClient;
	private CMLoginPreference loginPreference;

	@Override
	public void onCreate() {
		// The push helper is handed over before super.onCreate(), so it is already set while the
		// base application's startup runs.
		setDemoHXSDKHelper(new MyDemoHXSDKHelper());
		super.onCreate();
		// Assigned before the following lines because both CMLoginPreference and initDns receive
		// instance.
		instance = this;
		loginPreference = new CMLoginPreference(instance);
		initDns();
		initLocation();
		initUmeng();
		initImageLoader();

	}

	protected void initDns() {
		DNSCache.Init(instance);
		DNSCache.getInstance().preLoadDomains(new String[] { "api.service.example" });
	}

	private void initLocation() {

		SDKInitializer.initialize(this);

		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式

		option.setCoorType("bd09ll");// 设置百度坐标系
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				// Stopping on the first callback turns the 5000 ms scan span into a one-shot fix;
				// startLocation starts the client again when another fix is wanted.
				mLocationClient.stop();

				String realCity = location.getCity();
				if (!Util.isEmpty(realCity)) {
					// 去掉城市名中的"市"字
					if (realCity.contains("市")) {
						int index = realCity.indexOf("市");
						loginPreference.setCityInfo(realCity.substring(0, index));
					} else {
						loginPreference.setCityInfo(realCity);
					}
				}

				// Province and coordinates are written even when no city came back; the doubles
				// are stored in their string form.
				loginPreference.setProvince(location.getProvince());
				loginPreference.setLatitude(location.getLatitude() + "");
				loginPreference.setLongtitude(location.getLongitude() + "");
			}
		});

		mLocationClient.start();
	}

	// 重复定位
	public void startLocation() {
		// Null only if initLocation has never run; otherwise the listener registered there is
		// still attached, so start alone is enough.
		if (mLocationClient == null) {
			initLocation();
		} else {
			mLocationClient.start();
		}
	}
	private PushAgent mPushAgent;

	private void initUmeng() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		mPushAgent.setMessageHandler(new MessageHandler(this));

		mPushAgent.enable();

	}
	
	private void initImageLoader(){
		// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory at the cost
		// of the alpha channel.
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Files go under Gloable.FILE_IMAGE_PATH, named by the MD5 of their URI; memory holds an
		// LRU of 2*1024*1024 = 2,097,152 bytes.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(Gloable.FILE_IMAGE_PATH))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LruMemoryCache(2*1024*1024))
				.memoryCacheSize(2*1024*1024)
				.diskCacheSize(8*1024*1024)
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.build();
		
		ImageLoader.getInstance().init(configuration);
	}

	public static CMApplication getInstance() {
		return instance;
	}
}
