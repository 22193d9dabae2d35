// Stand-in for the Umeng share SDK's share contents: title, text and target address.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String title;
    public String shareContent;
    public String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
    }
}
