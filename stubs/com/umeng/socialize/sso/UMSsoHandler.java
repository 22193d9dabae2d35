// Stand-in for the Umeng share SDK's platform sign-in handler: a plain no-op.
package com.umeng.socialize.sso;

public class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
