// Stand-in for the EaseMob chat SDK's conversation: the messages exchanged with one user, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized void addMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }
}
