/*
 * Sends every API request through one shared AsyncHttpClient, building each URL from either a
 * cached server IP or the default HTTPS host. getInstance must run before a request, because it
 * sets the default headers, the persistent cookie store and, when an IP is cached, the Host header
 * that lets IP-based requests reach the right site. isUsefulIPCache fills the cached IP from
 * DNSCache the first time it finds none. Every post and get then appends a fresh set of device and
 * location query parameters.
 */
package com.zalremex.customer.http;

import com.zalremex.customer.CMApplication;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.sharedpreference.CMPreference;
import com.zalremex.customer.utils.CMLog;
import com.zalremex.customer.utils.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.DomainInfo;

import java.io.File;
import java.util.Map;

public class CMHttpClient {

    public static final boolean isDebug = false;
    /**
     * This one client is shared by every caller, so headers added or removed in getInstance or
     * getFile apply to all later requests.
     */
    protected static final AsyncHttpClient httpClient = new AsyncHttpClient();
    private static final CMHttpClient byHttpClient = new CMHttpClient();
    protected static   CMCacheHttpPreference httpPreference = new CMCacheHttpPreference(CMApplication.getInstance());


    public static CMHttpClient getInstance() {
        // Every call re-adds the headers and installs a new PersistentCookieStore on the shared
        // client. The Host header is added only when an IP is cached; it is never removed here.
        boolean isUsefulIPCache = isUsefulIPCache();

        // 通过IP访问时需带上原域名
        if (isUsefulIPCache) {
            httpClient.addHeader("Host", "mapi.carservice.example");
        }
        httpClient.addHeader("User-Agent", "11/chemi");// User-Agent
        httpClient.addHeader("Accept", "application/json,text/json;q=0.01");
        httpClient.setTimeout(10);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(CMApplication.getInstance());
        httpClient.setCookieStore(myCookieStore);
        return byHttpClient;
    }

    /**
     * 返回是否由可用的缓存ip.有可用返回true.没有返回为false
     */
    protected static boolean isUsefulIPCache() {
        boolean isUsefulIPCache = false;
        boolean isEnable = false;
        // When nothing is stored, the first DNSCache entry's url is saved. A null lookup saves a
        // single space instead, and the method returns false. Any stored value that Util.isEmpty
        // does not treat as empty is reported as usable without being checked again.
        String cacheIp = httpPreference.getCacheIpAddress();
        if (Util.isEmpty(cacheIp)) {
            DomainInfo[] domainIps = DNSCache.getInstance().getDomainServerIp("http://mapi.carservice.example");
            if (domainIps == null) {
                httpPreference.setCacheIpAddress(" ");
            } else {
                DomainInfo domainModel = domainIps[0];
                httpPreference.setCacheIpAddress(domainModel.url);
                isEnable = true;
            }


        } else {
            isEnable = true;
        }


        isUsefulIPCache = isEnable;
        return isUsefulIPCache;
    }




    public void post(String urlString, RequestParams params, CMHttpResponseHandler res) {
        if (params == null) {
            params = new RequestParams();
        }
        // Sends the parameters as a JSON body instead of form fields. A null params is replaced
        // first, so an empty JSON object is sent.
        params.setUseJsonStreamer(true);
        httpClient.post(getAbsolutelyUrl(urlString), params, res);
    }

    public void get(String urlString, RequestParams param, CMHttpResponseHandler res) {
        if (param == null) {
            param = new RequestParams();
        }

        httpClient.get(getAbsolutelyUrl(urlString), param, res);
    }


    private String getAbsolutelyUrl(String urlString) {
        CMLog.i("TAG", "========ipiipipipppipiipip==============" + httpPreference.getCacheIpAddress());
        // The query string is rebuilt on every call, so the "t" timestamp and the token reflect
        // the current moment. With a cached IP, the request goes to that value + "/" + path.
        return Util.isEmpty(httpPreference.getCacheIpAddress())
                ? "https://mapi.carservice.example/" + urlString + "?" + getCommontInfo()
                : (httpPreference.getCacheIpAddress() + "/" + urlString + "?" + getCommontInfo());
    }

    private String getCommontInfo() {
        RequestParams r = new RequestParams();
        CMLoginPreference info = new CMLoginPreference(CMApplication.getInstance());
        CMPreference cPreference = new CMPreference(CMApplication.getInstance());
        r.add("channelNum", cPreference.get_Channel());
        r.add("clientVersion", cPreference.get_clientVersion());
        r.add("source", "15003");
        r.add("platform", "11");
        r.add("apiVersion", "1.0");
        r.add("deviceToken", info.getTokenUid());// token
        r.add("longitude", info.getLongtitude());
        r.add("latitude", info.getLatitude());
        r.add("t", System.currentTimeMillis() + "");
        // RequestParams.toString joins the pairs as URL-encoded "key=value" entries separated by
        // "&".
        return r.toString();
    }


    public void postFile( String urlString, Map<String, File> file,
              CMHttpResponseHandler res) throws Exception {
        RequestParams params = new RequestParams();
        // Only the map entry keyed "filedata" is uploaded, and the others are ignored. Because
        // this method does not turn on the JSON streamer, a File value is sent as multipart form
        // data.
        params.put("filedata", file.get("filedata"));
        httpClient.post(getAbsolutelyUrl(urlString), params, res);
    }

    public void getFile(String urlString,
                        BinaryHttpResponseHandler binaryHttpResponseHandler) {
        // Unlike post and get, this uses the URL exactly as given. The no-cache headers stay on
        // the shared client, and the Host header stays removed until getInstance runs again.
        httpClient.addHeader("Cache-Control", "no-cache");
        httpClient.addHeader("Expires", "-1");
        httpClient.removeHeader("Host");
        httpClient.get(urlString, binaryHttpResponseHandler);
    }
}
