// Stand-in for the WeChat SDK's API: registers the app and sends a request to WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
