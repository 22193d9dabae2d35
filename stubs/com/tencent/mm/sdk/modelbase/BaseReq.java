// Stand-in for the WeChat SDK's request base: what IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
