/*
 * Forms an abstract base for the app's services. On create it registers with MyApplication, and
 * through the ServiceHost getters it lazily builds one connection pool, one HTTP client and one
 * DataSync per service. It also records every broadcast receiver registered through it, so that
 * cleanup can unregister any still active. onDestroy runs release at most once, and release shuts
 * those objects down, calls the subclass onCleanup, unregisters from the application, then drops
 * the receivers. Bound clients reach the instance through LocalBinder.
 */
package com.zalremex.app.baseStruct;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zalremex.net.http.ConnectionPool;
import com.zalremex.net.http.HttpClient;
import com.zalremex.net.sync.DataSync;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class MyService extends Service implements ServiceHost
{
	private final static String TAG = "MyService";
	
	/**
	 * A static flag shared by every instance of every subclass. onStart sets it true and onDestroy
	 * sets it false.
	 */
	public static boolean running;
	
	private ServiceHost.ServiceListener listener;
	
	private final boolean enabled = false;
	
	/**
	 * Set by stopIfIdle or by release; once true it is not cleared.
	 */
	private boolean stopRequested;
	/**
	 * Guards onDestroy so a second call returns without releasing again.
	 */
	private boolean destroyed;
	/**
	 * Guards release so its teardown runs once.
	 */
	private boolean cleanedUp;
	
	private MyService.LocalBinder binder = new MyService.LocalBinder();
	/**
	 * The list and the map hold the same records and are created together on the first
	 * registerReceiver call. The map detects duplicates and finds a record for removal.
	 */
	private ArrayList<ReceiverRecord> receivers;
	private Hashtable<BroadcastReceiver, ReceiverRecord> receiverMap;
	
	private ConnectionPool connection;
	private DataSync dataSync;
	private HttpClient httpClient;
	
	public class LocalBinder extends Binder
	{
		public MyService getService()
		{
			return MyService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		((MyApplication)getApplication()).registerService(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		running = true;
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() 
	{
		if(destroyed)
			return;
		
		destroyed = true;
		running = false;
		release();
		
		super.onDestroy();
	}
	
	public boolean isStopRequested()
	{
		return stopRequested;
	}
	
	/**
	 * The first call sets stopRequested and calls stopSelf. Later calls, or calls after destroy,
	 * do nothing.
	 */
	public void stopIfIdle()
	{
		if(stopRequested || destroyed)
			return;
		
		stopRequested = true;
		stopSelf();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	private boolean hasNoReceivers()
	{
		return (receivers == null || receivers.isEmpty());
	}
	
	/**
	 * Notifies the listener first, while sync, connection and client are still live, then tears
	 * them down, runs onCleanup, and unregisters from the application before releasing receivers.
	 */
	private void release()
	{
		if(cleanedUp)
			return;
		stopRequested = true;
		cleanedUp = true;
		
		if(listener != null)
			listener.onRelease(this);
		
		if(dataSync != null)
			dataSync.stop();
		
		if(connection != null)
			connection.release();
		if(httpClient != null)
			httpClient.shutdown();
		
		onCleanup();
		((MyApplication)getApplication()).unregisterService(this);
		if(!hasNoReceivers())
		{
			for(ReceiverRecord record : receivers)
			{
				if(record.unregistered)
					continue;
				record.unregistered = true;
				// Exceptions are swallowed, so one failing receiver does not stop the rest from
				// being unregistered.
				try
				{
					// Calls super directly, because this class's override removes from receivers
					// and would throw ConcurrentModificationException inside this loop.
					super.unregisterReceiver(record.receiver);
				}
				catch(Exception e)
				{
				}
			}
			
			receivers.clear();
			receiverMap.clear();
		}
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
	{
		if(receivers == null)
		{
			receivers = new ArrayList<ReceiverRecord>();
			receiverMap = new Hashtable<BroadcastReceiver, MyService.ReceiverRecord>();
		}
		
		// A null or already-tracked receiver returns null without registering again, which looks
		// the same as a registration with no sticky intent.
		if(receiver == null || receiverMap.containsKey(receiver))
			return null;
		else
		{
			Intent intent = super.registerReceiver(receiver, filter);
			ReceiverRecord record = new ReceiverRecord();
			record.receiver = receiver;
			record.unregistered = false;
			receivers.add(record);
			receiverMap.put(receiver, record);
			return intent;
		}
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler)
	{
		if(receivers == null)
		{
			receivers = new ArrayList<ReceiverRecord>();
			receiverMap = new Hashtable<BroadcastReceiver, MyService.ReceiverRecord>();
		}
		
		if(receiver == null || receiverMap.containsKey(receiver))
			return null;
		else
		{
			Intent intent = super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
			ReceiverRecord record = new ReceiverRecord();
			record.receiver = receiver;
			record.unregistered = false;
			receivers.add(record);
			receiverMap.put(receiver, record);
			return intent;
		}
	}
	
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver)
	{
		// Receivers not registered through this class are ignored. The record leaves both
		// collections before the system unregister.
		if(receiver == null || receiverMap == null || !receiverMap.containsKey(receiver))
			return;
		else
		{
			receivers.remove(receiverMap.remove(receiver));
			super.unregisterReceiver(receiver);
		}
	}
	
	private class ReceiverRecord
	{
		BroadcastReceiver receiver;
		boolean unregistered;
	}
	
	public abstract void onCleanup();

	@Override
	public ConnectionPool getConnection(int connectionTag) 
	{
		// The pool is obtained once per service and returned for every later call, then released
		// in release.
		if(connection == null)
			connection = ConnectionPool.obtain(this, 2);
		return connection;
	}
	
	@Override
	public HttpClient getHttpClient()
	{
		// Created on first use and shut down in release.
		if(httpClient == null)
			httpClient = new HttpClient(this);
		return httpClient;
	}

	@Override
	public Context getContext() 
	{
		return this;
	}

	@Override
	public DataSync getDataSync() 
	{
		if(dataSync != null)
			return dataSync;
		dataSync = new DataSync(this);
		return dataSync;
	}

	@Override
	public void setListener(ServiceListener listener) 
	{
		this.listener = listener;
	}
}
