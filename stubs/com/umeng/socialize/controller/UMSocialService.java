// Stand-in for the Umeng share service: shows the last contents set through the system's ACTION_SEND chooser
// (an image given by its address goes as the stream).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent content = new BaseShareContent();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        this.content = content;
    }

    /**
     * forceLogin is ignored here, unlike in the Umeng service, where it makes the user sign in to
     * the platform before sharing.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] { content.title, content.shareContent, content.targetUrl }) {
            if (part != null && part.trim().length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title).putExtra(Intent.EXTRA_TEXT, text.toString());
        if (content.image != null && content.image.url != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(content.image.url));
        }
        activity.startActivity(Intent.createChooser(send, content.title));
    }
}
