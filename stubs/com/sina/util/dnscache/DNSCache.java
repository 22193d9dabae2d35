// Stand-in for the Sina DNS cache: resolves a host to the address that the system property dnscache.server
// names (e.g. http://127.0.0.1:8080); when it is not set there is no answer and the host is used as it is.
package com.sina.util.dnscache;

import android.content.Context;

public class DNSCache {
    private static final DNSCache instance = new DNSCache();

    public static void Init(Context context) {
    }

    public static DNSCache getInstance() {
        return instance;
    }

    public void preLoadDomains(String[] domains) {
    }

    public DomainInfo[] getDomainServerIp(String url) {
        String server = System.getProperty("dnscache.server");
        if (server == null || server.isEmpty()) {
            return null;
        }
        DomainInfo info = new DomainInfo();
        info.url = server;
        return new DomainInfo[] { info };
    }
}
