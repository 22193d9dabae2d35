/*
 * Tests the app's HTTP client against ApiServer in three cases: a successful post, a refused
 * connection and a server-side exception. post sends with no parameters and appends each
 * successful body to answer, which the first test polls. The two failure tests poll the toast text
 * instead.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalremex.customer.client.R;
import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.http.CMHttpResponseHandler;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;

import org.apache.http.Header;
import org.junit.Test;

import java.net.ServerSocket;

import apistub.ApiServer;

public class HttpTest extends AppTestBase {
    /**
     * Filled only from onSuccess, so it stays empty when a request fails.
     */
    private final StringBuilder answer = new StringBuilder();

    private void post(String path) {
        CMHttpClient.getInstance().post(path, null, new CMHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                answer.append(new String(body));
            }
        });
    }

    @Test
    public void postReachesTheServerThroughTheDnsCacheWithTheCommonParameters() {
        post("v2/config/system");
        waitFor(() -> answer.length() > 0);

        // Error code 0 in the JSON body marks success. The body is passed as the assertion
        // message, so a failure prints it.
        assertTrue(answer.toString(), answer.toString().contains("\"error\":{\"code\":0"));
        // After the call, the cached IP address in preferences equals the server's address.
        assertEquals(ApiServer.shared().address(), new CMCacheHttpPreference(CMApplication.getInstance()).getCacheIpAddress());
        ApiServer.Request request = ApiServer.shared().last();
        assertEquals("v2/config/system", request.path);
        // These four parameters are only checked for presence; their values are not pinned.
        for (String name : new String[] {"channelNum", "clientVersion", "deviceToken", "t"}) {
            assertTrue(name, request.query.containsKey(name));
        }
        assertEquals("15003", request.query.get("source"));
        assertEquals("11", request.query.get("platform"));
        assertEquals("1.0", request.query.get("apiVersion"));
        assertEquals(LATITUDE, request.query.get("latitude"));
        assertEquals(LONGITUDE, request.query.get("longitude"));
    }

    @Test
    public void aRefusedConnectionToastsTimeoutAndDropsTheCachedAddress() throws Exception {
        // Binds a free port and closes it at once, so the DNS cache server URL points at a port
        // with nothing listening and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("dnscache.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        post("v2/config/system");
        String timeout = CMApplication.getInstance().getString(R.string.net_timeout_str);
        waitFor(() -> timeout.equals(toast()));

        // After the failure the cached address reads as an empty string.
        assertEquals("", new CMCacheHttpPreference(CMApplication.getInstance()).getCacheIpAddress());
    }

    @Test
    public void aServerErrorToastsNetException() {
        // A handler that throws makes the request fail on the server side. The test expects the
        // exception toast here, not the timeout one.
        ApiServer.shared().route("test/throws", request -> {
            throw new IllegalStateException("broken");
        });
        post("test/throws");
        String exception = CMApplication.getInstance().getString(R.string.net_exception_str);
        waitFor(() -> exception.equals(toast()));
    }
}
