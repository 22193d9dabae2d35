/*
 * Once the base class has handled the auth callback, a successful response (errCode 0) has its
 * code broadcast under Gloable.WEIXINACTION and the activity finishes; any other result leaves it
 * open.
 */
package com.zalremex.customer.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zalremex.customer.common.Gloable;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
		if (authResp.errCode == 0) {
			Intent i = new Intent(Gloable.WEIXINACTION);
			i.putExtra("code", authResp.code);
			sendBroadcast(i);
			finish();
		}
	}

}
