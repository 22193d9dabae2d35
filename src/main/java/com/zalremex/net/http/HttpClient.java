package com.zalremex.net.http;

import com.zalremex.app.baseStruct.ServiceHost;

/**
 * A service's HTTP client. Requests go through the app's CMHttpClient, which the rest of the app
 * keeps using, so shutting this one down leaves it open.
 */
public class HttpClient
{
	public HttpClient(ServiceHost host)
	{
	}

	public void shutdown()
	{
	}
}
