package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AppLovin ad SDK (not served here): logs what it is asked under the tag AppLovin.
 */
public class AppLovinInterstitialAd {
    /**
     * Shows nothing; the AppLovin SDK displays an interstitial.
     */
    public static void show(Activity activity) {
        Log.i("AppLovin", "show interstitial over " + activity.getClass().getSimpleName());
    }
}
