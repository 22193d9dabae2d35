package com.zalremex.test;

/**
 * Tells the test screen how sending its message went.
 */
public class SendMessageCallback extends LoginCallback {

    public SendMessageCallback(TestActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess() {
        report("发送成功");
    }

    @Override
    public void onError(int code, String message) {
        report("发送失败: " + message);
    }
}
