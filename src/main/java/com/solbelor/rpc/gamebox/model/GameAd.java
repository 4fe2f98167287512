/*
 * Answer model of getGameAds; imagelinks is read as a list of strings.
 */
package com.solbelor.rpc.gamebox.model;

import java.util.List;

public class GameAd {
    public int version;
    public int numberofimages;
    public String marketlink;
    public String realMLink;
    public String httpLink;
    public String paymentPackage;
    public List<String> imagelinks;
}
