package com.zalremex.app.baseStruct;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The live activities and services of the application, in the order they registered; the last
 * one is the current one.
 */
public class ActivityStack
{
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private final ArrayList<MyService> services = new ArrayList<MyService>();

	public void addActivity(Activity activity)
	{
		activities.remove(activity);
		activities.add(activity);
	}

	public void addService(MyService service)
	{
		services.remove(service);
		services.add(service);
	}

	public void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	public void removeService(MyService service)
	{
		services.remove(service);
	}

	/** Finishes every live activity of clazz. */
	public void finishActivitiesOf(Class clazz)
	{
		for (Activity activity : new ArrayList<Activity>(activities))
		{
			if (clazz.isInstance(activity))
				activity.finish();
		}
	}

	public Activity currentActivity()
	{
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public MyService currentService()
	{
		return services.isEmpty() ? null : services.get(services.size() - 1);
	}

	/** Finishes every live activity of clazz and stops every live service of clazz. */
	public void stopActivitiesOf(Class clazz)
	{
		finishActivitiesOf(clazz);
		for (MyService service : new ArrayList<MyService>(services))
		{
			if (clazz.isInstance(service))
				service.stopIfIdle();
		}
	}
}
