// Stand-in for the Umeng share SDK's panel settings: a plain no-op (the system chooser lists the targets).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setPlatformOrder(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }
}
