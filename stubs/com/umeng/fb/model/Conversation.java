// Stand-in for the Umeng feedback server's conversation: kept on the device, each reply marked sent or not.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences prefs;

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addUserReply(String content) {
        try {
            JSONArray replies = new JSONArray(prefs.getString("replies", "[]"));
            replies.put(new JSONObject().put("content", content).put("sent", false));
            prefs.edit().putString("replies", replies.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reports the replies not sent yet and marks them sent; there is no developer, so none comes back. */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        try {
            JSONArray replies = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < replies.length(); i++) {
                JSONObject reply = replies.getJSONObject(i);
                if (!reply.getBoolean("sent")) {
                    sent.add(new Reply(reply.getString("content")));
                    reply.put("sent", true);
                }
            }
            prefs.edit().putString("replies", replies.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(new ArrayList<Reply>());
    }
}
