package com.zalremex.app.baseActivity;

/**
 * An activity without fragments that the application's activity stack keeps, as MyBaseActivity
 * does.
 */
public class MonitoredActivity extends MyBaseActivity
{
}
