package com.solbelor.bannerad.pushAd;

import com.solbelor.rpc.ads.model.GameAdBanner;

/**
 * The pushed banner and whether it may be shown again.
 */
public class PushAd {
    /**
     * Never null at the start, so its fields can be set directly.
     */
    public GameAdBanner banner = new GameAdBanner();
    public boolean isExpired;
}
