// SKELETON(issue 3): to be written
package com.zalremex.customer.ui.push;

import android.app.PendingIntent;
import android.content.Context;
import com.umeng.message.entity.UMessage;

public class CMPushAction {

	public static CMPushAction getInstance() {
		return new CMPushAction();
	}

	public PendingIntent parseAction(Context context, PendingIntent defaultIntent, UMessage msg) {
		return defaultIntent;
	}

	public void handleThirdAction(String link, Context context) {
	}
}
