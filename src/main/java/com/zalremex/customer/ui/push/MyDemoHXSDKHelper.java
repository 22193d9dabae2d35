package com.zalremex.customer.ui.push;

import com.easemob.applib.controller.HXBXHelper;

/**
 * The customer app's chat helper.
 */
public class MyDemoHXSDKHelper extends HXBXHelper {
}
