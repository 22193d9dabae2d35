// Stand-in for the Umeng share SDK's SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
