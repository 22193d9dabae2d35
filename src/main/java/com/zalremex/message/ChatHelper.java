package com.zalremex.message;

import com.zalremex.customer.ui.push.MyDemoHXSDKHelper;

/**
 * The application's chat helper under the name MyApplication gives it: the app's own helper.
 */
public class ChatHelper extends MyDemoHXSDKHelper
{
}
