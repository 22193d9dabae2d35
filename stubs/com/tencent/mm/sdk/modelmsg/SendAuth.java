// Stand-in for the WeChat sign-in request (scope) and response: the response reads the result code ("errCode",
// -1 when absent) and the sign-in code ("code") from the extras the callback screen was started with.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(Bundle bundle) {
            errCode = bundle == null ? -1 : bundle.getInt("errCode", -1);
            code = bundle == null ? null : bundle.getString("code");
        }
    }
}
