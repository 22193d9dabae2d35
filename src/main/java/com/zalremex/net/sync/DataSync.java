package com.zalremex.net.sync;

import android.os.Looper;

import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.app.baseStruct.ServiceHost;

/**
 * A service's background sync thread, quit when the service stops it.
 */
public class DataSync
{
	private final Looper looper;

	public DataSync(ServiceHost host)
	{
		looper = MyApplication.getInstance().newLooper("sync");
	}

	public void stop()
	{
		looper.quit();
	}
}
