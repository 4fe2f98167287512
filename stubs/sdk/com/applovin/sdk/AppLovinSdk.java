package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin ad SDK (not served here): logs what it is asked under the tag AppLovin.
 */
public class AppLovinSdk {
    public static void initializeSdk(Context ctx) {
        Log.i("AppLovin", "initializeSdk " + ctx.getPackageName());
    }
}
