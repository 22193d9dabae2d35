/*
 * Shows a toast for request failures and leaves the success callback empty. A status of 0 also
 * clears the cached IP.
 */
package com.zalremex.customer.http;

import android.widget.Toast;

import com.zalremex.customer.CMApplication;
import com.zalremex.customer.client.R;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class CMHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // AsyncHttpClient reports status 0 when no HTTP response arrived at all, for example on a
        // timeout or a refused connection.
        if (statusCode == 0) {
            Toast.makeText(
                    CMApplication.getInstance(),
                    CMApplication.getInstance().getResources()
                            .getString(R.string.net_timeout_str)
                    , Toast.LENGTH_SHORT).show();
            // 连接失败时丢弃缓存的IP
            CMCacheHttpPreference httpPreference = new CMCacheHttpPreference(CMApplication.getInstance());
            // Clearing the stored IP makes the next isUsefulIPCache call look it up again through
            // DNSCache.
            httpPreference.removeUselessIp();
        } else if (statusCode == 500) {
            Toast.makeText(
                    CMApplication.getInstance(),
                    CMApplication.getInstance().getResources()
                            .getString(R.string.net_exception_str)
                    , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This method does nothing, so a handler used as-is discards the response body.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }
}
