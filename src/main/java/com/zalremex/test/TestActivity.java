/*
 * Tries out the Easemob chat SDK. onCreate initialises the chat client only when the current
 * process is named com.zalremex.customer.service, then logs in with fixed credentials and gives a
 * LoginCallback to the SDK. sendTextMessage builds a text EMMessage for one recipient, adds it to
 * that user's conversation and sends it with a SendMessageCallback. getProcessName finds the name
 * of the current process by matching its pid among the running app processes.
 */
package com.zalremex.test;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalremex.app.baseActivity.MyFragmentActivity;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class TestActivity extends MyFragmentActivity {
    public final String relativeClassName = ".TestActivity";

    @Override
    public void onInitView() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initChatIfMainProcess();
        // The message is sent once the login succeeds, by LoginCallback.
        login("demo_user", "<PASSWORD>");
    }

    private void initChatIfMainProcess() {
        String processAppName = getProcessName(this, android.os.Process.myPid());
        // A null name or any other process name skips init; equalsIgnoreCase also accepts a name
        // that differs only in letter case.
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.zalremex.customer.service")) {
            // 不是目标进程，直接return
            return;
        }
        // The application context is passed rather than this activity, so the SDK keeps no
        // reference to the activity.
        EMChat.getInstance().init(getApplicationContext());
        EMChat.getInstance().setDebugMode(true);
    }

    void sendTextMessage(String username, String messageString) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        // 创建一条文本消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        TextMessageBody txtBody = new TextMessageBody(messageString);
        // 设置消息body
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(username);
        // 把messgage加到conversation中
        conversation.addMessage(message);
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(
                this));
    }

    private String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    // The lookup takes the process name as a package name; if it throws, the catch
                    // skips that entry and the loop goes on.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appProcess.processName, PackageManager.GET_META_DATA);
                    packageManager.getApplicationLabel(applicationInfo);
                    return appProcess.processName;
                }
            } catch (Exception e) {
                // 查询失败的进程跳过
            }
        }
        // Returns null when no running process has this pid or when the lookup for the matching
        // process failed.
        return null;
    }

    /**
     * The outcome of the login arrives through LoginCallback, which is given this activity.
     */
    private void login(String username, String password) {
        // 调用sdk登陆方法登陆聊天服务器

        EMChatManager.getInstance().login(username, password, new LoginCallback(
                this));
    }
}
