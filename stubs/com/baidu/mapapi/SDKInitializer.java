// Stand-in for the Baidu map SDK's initializer: a plain no-op.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
