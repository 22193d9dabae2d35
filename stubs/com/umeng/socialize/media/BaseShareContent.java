// Stand-in for the Umeng share SDK's share contents: title, text, target address and image.
package com.umeng.socialize.media;

public class BaseShareContent {
    public String title;
    public String shareContent;
    public String targetUrl;
    public UMImage image;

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
        this.image = image;
    }
}
