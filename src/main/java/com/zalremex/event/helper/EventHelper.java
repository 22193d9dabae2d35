package com.zalremex.event.helper;

import android.app.Activity;

/**
 * The other version's event-bus hooks. This app has no event bus: nothing registers or is told.
 */
public class EventHelper
{
	/** Called by the main screen when it starts. */
	public static void init(Activity activity)
	{
	}

	/** Called when a screen that slid up finishes. */
	public static void handleFinish(Activity activity)
	{
	}
}
