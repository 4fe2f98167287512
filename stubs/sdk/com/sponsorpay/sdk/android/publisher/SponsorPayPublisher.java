package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

/**
 * Stand-in for the SponsorPay SDK (not served here): logs what it is asked under the tag SponsorPay.
 */
public class SponsorPayPublisher {
    private static final String TAG = "SponsorPay";

    private static final String OFFER_WALL_ACTIVITY = "com.sponsorpay.sdk.android.publisher.OfferWallActivity";
    private static final String EXTRA_SHOULD_STAY_OPEN = "EXTRA_SHOULD_STAY_OPEN";

    /**
     * An intent for the SDK's offer-wall screen, which an app with the real SDK declares.
     */
    public static Intent getIntentForOfferWallActivity(Context ctx, Boolean shouldStayOpen) {
        Log.i(TAG, "offer wall intent for " + ctx.getPackageName());
        return new Intent().setClassName(ctx, OFFER_WALL_ACTIVITY)
                .putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen);
    }

    /**
     * Never answers the listener; SponsorPay reports new coins to it.
     */
    public static void requestNewCoins(Context ctx, SPCurrencyServerListener listener) {
        Log.i(TAG, "requestNewCoins for " + listener.getClass().getSimpleName());
    }
}
