/*
 * One banner as the server sends it; AdsTransport fills each field from the JSON key of the same
 * name.
 */
package com.solbelor.rpc.ads.model;

public class GameAdBanner {
    public String packageName;
    public String gameName;
    public String desc;
    public String iconLink;
    public String marketLink;
    public String httpLink;
    public String bannerLink;
    public boolean isNeedNoti;
    public boolean isAppearOnce;
    public boolean isCleanAble;
}
