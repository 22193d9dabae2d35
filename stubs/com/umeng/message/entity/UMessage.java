// Stand-in for the Umeng push SDK's message: what a push carries (the app's link travels in extra).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<String, String>();
}
