/*
 * Works as a pass-through screen with no view of its own. On creation or on a new intent it copies
 * the intent extras into a string table and hands the URL-decoded "action" extra, if there is one,
 * to ActionDispatcher with this activity as the context. It finishes right after that.
 */
package com.zalremex.push;

import android.content.Intent;
import android.os.Bundle;

import com.zalremex.app.baseActivity.MonitoredActivity;
import com.zalremex.core.action.ActionDispatcher;

import java.net.URLDecoder;
import java.util.Hashtable;

public class MessageActivity extends MonitoredActivity
{
    public final String targetClassName="com.fenvatix.service.MessageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }
    @Override
    public void onInitView()
    {

    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent)
    {
        Bundle extras=intent.getExtras();
        if(extras!=null)
        {
            Hashtable<String,String> hashtable=new Hashtable<String, String>();
            for(String key:extras.keySet())
            {
                // Hashtable rejects null values, so null extras are skipped and every other value
                // is turned into a string.
                if(extras.get(key)!=null)
                    hashtable.put(key, String.valueOf(extras.get(key)));
            }
            if(hashtable.containsKey("action"))
            {
                // The one-argument decode uses the platform default charset, so "a%20b+c" becomes
                // "a b c".
                ActionDispatcher.dispatch(this, URLDecoder.decode(hashtable.get("action")));
            }
        }
    }
}
