/*
 * Sends the game-box request through AdsTransport.call, so it shares that host choice, the
 * dropping of null values and the JSON reading.
 */
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.GameAd;

/**
 * The game-box calls of the ad server, sent through AdsTransport.
 */
public enum GameBoxTransport {
    INSTANCE;

    public GameAd getGameAds(boolean isPortrait, String country,
            String buildType, int os, String packageName) throws RpcException {
        // isPortrait goes into the URL as the text true or false.
        return AdsTransport.INSTANCE.call("getGameAds", GameAd.class,
                "isPortrait", isPortrait, "country", country,
                "buildType", buildType, "os", os, "packageName", packageName);
    }
}
