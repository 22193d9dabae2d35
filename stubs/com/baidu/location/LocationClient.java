// Stand-in for the Baidu location device: its fix comes from the system properties baidu.location.city,
// baidu.location.province, baidu.location.latitude and baidu.location.longitude; without a city there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Posts one fix to each listener, on the main looper. */
    public void start() {
        String city = System.getProperty("baidu.location.city");
        if (city == null) {
            return;
        }
        final BDLocation fix = new BDLocation(city, System.getProperty("baidu.location.province"),
                Double.parseDouble(System.getProperty("baidu.location.latitude", "0")),
                Double.parseDouble(System.getProperty("baidu.location.longitude", "0")));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    /** Drops the fixes not reported yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
