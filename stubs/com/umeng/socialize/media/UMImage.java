// Stand-in for the Umeng share SDK's image: a resource (not shared: the chooser shares text) or a
// picture's address, which the share passes on.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public String url;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
