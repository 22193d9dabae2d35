// Stand-in for the Umeng push SDK's PushAgent: keeps the app's handler so a push can be handed to it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();
    private UHandler messageHandler = new UmengMessageHandler();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }
}
