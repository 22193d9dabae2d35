// Stand-in for the Umeng share SDK's image: a plain placeholder (the chooser shares text only).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
