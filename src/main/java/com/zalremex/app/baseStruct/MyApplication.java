/*
 * Serves as the process-wide application object. The constructor stores a static instance, and
 * onCreate installs a chat helper, builds an ActivityStack and starts push messaging with a
 * message handler. Activities and services register and unregister themselves here. The activity
 * and service methods all delegate to that stack, so they need onCreate to have run first, or they
 * throw NullPointerException. It also hands out fresh looper threads and cancels notification id
 * 0.
 */
package com.zalremex.app.baseStruct;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.zalremex.message.ChatHelper;
import com.easemob.chatuidemo.DemoApplication;
import com.umeng.message.PushAgent;

public class MyApplication extends DemoApplication 
{
	private final static String TAG = "MyApplication";
	
	public final static String pushAppKey = "YOUR_PUSH_API_KEY";
	
	/**
	 * Set in the constructor, so getInstance works even before onCreate runs.
	 */
	static MyApplication instance;
	
	private ActivityStack activityStack = null;
	private boolean terminated;
	
	public boolean paused;
	
	public final int mode = 0;
	
	public boolean notificationActive = true;
	
	public MyApplication()
	{
		instance = this;
	}
	
	/**
	 * Cancels notification id 0. Passing false also clears notificationActive, and passing true
	 * leaves that flag as it was.
	 */
	public void cancelNotification(boolean yiZhiJieZhongZhi)
	{
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		if(!yiZhiJieZhongZhi)
			notificationActive = false;
	}
	
	/**
	 * Every call starts a new HandlerThread, and nothing here quits it, so the caller owns the
	 * looper's thread. A null tag becomes the elapsed realtime, giving a name like
	 * "MyApplication[123456]".
	 */
	public Looper newLooper(String tag)
	{
		if(tag == null)
			tag = SystemClock.elapsedRealtime() + "";
		
		HandlerThread handlerThread = new HandlerThread(TAG + "[" + tag + "]");
		handlerThread.start();
		// getLooper blocks until the started thread has prepared its looper.
		return handlerThread.getLooper();
	}
	
	public static MyApplication getInstance()
	{
		return instance;
	}
	
	/**
	 * A non-null app that is not a MyApplication makes the cast throw ClassCastException. A null
	 * app falls back to the static instance.
	 */
	public static MyApplication fromApplication(Application app)
	{
		if(app != null)
			return (MyApplication)app;
		else
			return MyApplication.getInstance();
	}
	
	public void registerActivity(Activity activity)
	{
		activityStack.addActivity(activity);
	}
	
	public void registerService(MyService service)
	{
		activityStack.addService(service);
	}
	
	public void unregisterActivity(Activity activity)
	{
		activityStack.removeActivity(activity);
	}
	
	public void unregisterService(MyService service)
	{
		activityStack.removeService(service);
	}
	
	public void finishActivitiesOf(Class clazz)
	{
		activityStack.finishActivitiesOf(clazz);
	}
	
	public Activity getCurrentActivity()
	{
		return activityStack.currentActivity();
	}
	
	public MyService getCurrentService()
	{
		return activityStack.currentService();
	}
	
	/**
	 * Stops the matching activities first, then sets the terminated flag.
	 */
	public void stopActivitiesOf(Class clazz)
	{
		activityStack.stopActivitiesOf(clazz);
		markTerminated();
	}

	@Override
	public void onCreate() 
	{
		// The order puts the chat helper in place before the parent's onCreate runs.
		setDemoHXSDKHelper(new ChatHelper());
		
		super.onCreate();
		
		// The stack exists only from here on, so any register, unregister or current-item call
		// before this point throws NullPointerException.
		activityStack = new ActivityStack();
		
		// 初始化友盟推送的handler
		MessageHandler handler = new MessageHandler(this);
		// getInstance returns this same object, because the constructor stored it.
		PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getInstance());
		mPushAgent.enable();
		mPushAgent.onAppStart();
		mPushAgent.setDebugMode(false);
		mPushAgent.setMessageHandler(handler);
	}
	
	public void onLowMemory()
	{
		super.onLowMemory();
	}
	
	public void onTerminate()
	{
		super.onTerminate();
		markTerminated();
	}
	
	/**
	 * Sets the flag once; later calls leave it true.
	 */
	private void markTerminated()
	{
		if(!terminated)
		{
			terminated = true;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	}
}
