// Stand-in for the Sina DNS cache's answer: the address to reach a host at.
package com.sina.util.dnscache;

public class DomainInfo {
    public String url;
}
