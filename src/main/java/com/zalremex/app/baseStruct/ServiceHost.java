package com.zalremex.app.baseStruct;

import android.content.Context;

import com.zalremex.net.http.ConnectionPool;
import com.zalremex.net.http.HttpClient;
import com.zalremex.net.sync.DataSync;

/**
 * What a service gives the network objects it creates.
 */
public interface ServiceHost
{
	ConnectionPool getConnection(int connectionTag);

	HttpClient getHttpClient();

	Context getContext();

	DataSync getDataSync();

	void setListener(ServiceListener listener);

	/** Told when the service releases its resources. */
	interface ServiceListener
	{
		void onRelease(ServiceHost service);
	}
}
