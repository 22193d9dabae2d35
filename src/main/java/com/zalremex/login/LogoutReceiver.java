/*
 * On any broadcast it first ends the session and then opens the main screen, so the main screen
 * starts after the session is cleared.
 */
package com.zalremex.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalremex.main.MainlActivity;
import com.zalremex.net.session.SessionManager;

public class LogoutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SessionManager.getInstance().logout();
        MainlActivity.start(context);
    }
}
