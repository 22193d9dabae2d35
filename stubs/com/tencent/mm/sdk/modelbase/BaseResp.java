// Stand-in for the WeChat SDK's response base: the result code (0 is success).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
