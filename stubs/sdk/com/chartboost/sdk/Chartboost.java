package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK (not served here): one shared instance that logs what it is
 * asked under the tag Chartboost and asks the delegate before it "shows" an interstitial.
 */
public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Chartboost INSTANCE = new Chartboost();

    private ChartboostDelegate _delegate;

    public static Chartboost sharedChartboost() {
        return INSTANCE;
    }

    /**
     * The signature is ignored here; Chartboost uses it to authenticate the app.
     */
    public void onCreate(Activity activity, String appId, String signature, ChartboostDelegate delegate) {
        _delegate = delegate;
        Log.i(TAG, "onCreate app " + appId + " in " + activity.getClass().getSimpleName());
    }

    public void startSession() {
        Log.i(TAG, "startSession");
    }

    public void showInterstitial() {
        if (_delegate == null || _delegate.shouldDisplayInterstitial("Default")) {
            Log.i(TAG, "showInterstitial");
        }
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart " + activity.getClass().getSimpleName());
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity.getClass().getSimpleName());
    }
}
