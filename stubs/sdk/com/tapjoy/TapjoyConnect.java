package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy SDK (not served here): requestTapjoyConnect makes the instance, which logs
 * what it is asked under the tag Tapjoy.
 */
public class TapjoyConnect {
    private static final String TAG = "Tapjoy";
    private static TapjoyConnect _instance;

    private final String _appId;

    private TapjoyConnect(String appId) {
        _appId = appId;
    }

    public static void requestTapjoyConnect(Context ctx, String appId, String secretKey) {
        _instance = new TapjoyConnect(appId);
        Log.i(TAG, "connect " + appId + " for " + ctx.getPackageName());
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return _instance;
    }

    public void showOffers() {
        Log.i(TAG, "showOffers " + _appId);
    }

    /**
     * Never answers the notifier; Tapjoy reports the points to it.
     */
    public void getTapPoints(TapjoyNotifier notifier) {
        Log.i(TAG, "getTapPoints for " + notifier.getClass().getSimpleName());
    }
}
