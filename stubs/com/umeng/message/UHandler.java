// Stand-in for the Umeng push SDK's message handler type: what PushAgent hands a push to.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
