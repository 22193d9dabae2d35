/*
 * Wraps a fixed-size thread pool, created fresh on each obtain. release stops it with shutdownNow.
 */
package com.zalremex.net.http;

import com.zalremex.app.baseStruct.ServiceHost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service's pool of worker threads for its connections.
 */
public class ConnectionPool
{
	private final ExecutorService executor;

	private ConnectionPool(int size)
	{
		executor = Executors.newFixedThreadPool(size);
	}

	public static ConnectionPool obtain(ServiceHost host, int size)
	{
		return new ConnectionPool(size);
	}

	public void release()
	{
		// shutdownNow interrupts running tasks and drops queued ones.
		executor.shutdownNow();
	}
}
