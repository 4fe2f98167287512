/*
 * Answer model of getGameBannerAds: the list of offered banners.
 */
package com.solbelor.rpc.ads.model;

import java.util.List;

public class AdsPackage {
    public List<GameAdBanner> adbanners;
}
