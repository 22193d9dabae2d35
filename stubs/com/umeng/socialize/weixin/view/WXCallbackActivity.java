// Stand-in for the Umeng share SDK's WeChat callback screen: hands the intent it was started with to handleIntent.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    protected void handleIntent(Intent intent) {
    }
}
