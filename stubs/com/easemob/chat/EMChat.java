// Stand-in for the EaseMob chat SDK's entry point: a plain no-op (the chat server stand-in lives in memory).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }
}
