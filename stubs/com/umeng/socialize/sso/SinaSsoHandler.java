// Stand-in for the Umeng share SDK's Sina sign-in handler: a plain no-op.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
