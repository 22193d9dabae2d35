// Stand-in for the EaseMob chat server: a small working replacement in memory (login, send, conversations).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * The password is never checked and the callback runs at once on the caller's thread, unlike
     * the EaseMob SDK, which verifies the login with its server.
     */
    public synchronized void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            callback.onError(-1, "empty user name");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        message.msgId = UUID.randomUUID().toString();
        message.from = currentUser;
        message.msgTime = System.currentTimeMillis();
        getConversation(message.to).addMessage(message);
        messages.put(message.msgId, message);
        callback.onSuccess();
    }

    public synchronized EMConversation getConversation(String user) {
        EMConversation conversation = conversations.get(user);
        if (conversation == null) {
            conversation = new EMConversation(user);
            conversations.put(user, conversation);
        }
        return conversation;
    }

    public synchronized void deleteConversation(String user) {
        conversations.remove(user);
    }

    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }
}
