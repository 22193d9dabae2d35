// Stand-in for the Umeng share SDK's QQ sign-in handler: a plain no-op.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String url) {
    }
}
