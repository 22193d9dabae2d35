// SKELETON(issue 4): to be written
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;

public class ChatActivity extends Activity {

	public static void show(Context context, String toImAccount, String toNick, String toAvatarUrl, String title,
			String myImAccount, String myAvatarUrl, String myNick, boolean b) {
	}
}
