/*
 * Shows the chat login's outcome on the test screen as a short toast posted to its UI thread; on
 * success it also asks the screen to send a fixed text to demo_peer. report is package-visible so
 * that subclasses reuse it for their own outcomes.
 */
package com.zalremex.test;

import android.widget.Toast;

import com.easemob.EMCallBack;

/**
 * Tells the test screen how its chat login went; once logged in, it sends the screen's message.
 */
public class LoginCallback implements EMCallBack {
    private final TestActivity activity;

    public LoginCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        report("登录成功");
        activity.sendTextMessage("demo_peer", "你好吗？");
    }

    @Override
    public void onError(int code, String message) {
        report("登录失败: " + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    void report(final String text) {
        // runOnUiThread puts the toast on the UI thread, whichever thread the callback runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
