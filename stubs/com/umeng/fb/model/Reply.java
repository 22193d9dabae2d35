// Stand-in for the Umeng feedback SDK's reply: one message of the conversation.
package com.umeng.fb.model;

public class Reply {
    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
