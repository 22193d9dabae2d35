// Stand-in for the Umeng feedback SDK's agent: the conversation and the user's contact are kept on the device.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs);
    }

    public UserInfo getUserInfo() {
        String stored = prefs.getString("contact", null);
        if (stored == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                contact.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        prefs.edit().putString("contact", new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString()).commit();
    }

    /** Nothing is uploaded: the contact that setUserInfo kept is already stored. */
    public boolean updateUserInfo() {
        // Gives true whenever a contact is stored, where Umeng's call reports whether the server
        // took the upload.
        return prefs.contains("contact");
    }
}
