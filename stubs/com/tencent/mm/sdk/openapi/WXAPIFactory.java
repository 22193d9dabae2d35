// Stand-in for the WeChat SDK's API factory. The WeChat app can't be had: a sign-in request (SendAuth.Req) is
// answered at once as if the user agreed, by starting the app's <package>.wxapi.WXEntryActivity with errCode 0
// and a code naming this device's WeChat account.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                String account = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("errCode", 0).putExtra("code", "wx-" + account));
                return true;
            }
        };
    }
}
