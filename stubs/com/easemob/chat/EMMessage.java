// Stand-in for the EaseMob chat SDK's message: body, sender, receiver, id, time and string attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT
    }

    private final Map<String, String> attributes = new HashMap<String, String>();
    private MessageBody body;
    String msgId;
    String from;
    String to;
    long msgTime;

    /**
     * The type is ignored and not stored, unlike the EaseMob SDK, whose messages keep their type.
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws Exception {
        String value = attributes.get(name);
        if (value == null) {
            throw new Exception("no attribute " + name);
        }
        return value;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
