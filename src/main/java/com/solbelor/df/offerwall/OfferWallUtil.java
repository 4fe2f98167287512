/*
 * Opens an offer wall from one of two SDKs and asks both SDKs for earned points. showOfferWall
 * lets MathUtil.probabilityEvent, given FelAdManager.offerWallTapjoyWeight, choose between the
 * Tapjoy callback and the SponsorPay callback. The activity passed in is cast to TapjoyNotifier
 * and SPCurrencyServerListener so that SDK results reach it.
 */
package com.solbelor.df.offerwall;

import android.app.Activity;
import android.content.Intent;

import com.solbelor.ad.MathUtil;
import com.solbelor.ad.ProbabilityEvent;
import com.solbelor.felad.FelAdManager;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

public class OfferWallUtil {
	public static final String PREF_IS_FIRST_OPEN = "IS_FIRST_OPEN";
	/**
	 * The activity's onActivityResult receives this request code when the SponsorPay wall returns.
	 */
	public static final int DEFAULT_SPONSORPAY_REQUEST_CODE = 1999;

	public static Activity _act;

	public static void showOfferWall(final Activity activity, final String appId) {
		_act = activity;
		MathUtil.probabilityEvent(FelAdManager.offerWallTapjoyWeight,
				new ProbabilityEvent() {

					@Override
					public void out() {
						showSponsorPay(activity, appId);
					}

					@Override
					public void in() {
						// This cast is not inside a try, so an activity that is not a
						// TapjoyNotifier throws ClassCastException here.
						OfferWallUtil.showTapjoy((TapjoyNotifier) activity);
					}
				});
	}

	public static void showSponsorPay(Activity activity, String appId) {
		try {
			Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(
					activity, true);
			// RuntimeExceptions from the SDK or from the launch are printed and swallowed, so a
			// failure opens nothing.
			activity.startActivityForResult(intent,
					DEFAULT_SPONSORPAY_REQUEST_CODE);

		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void getOfferWallPoints(Activity activity,
			String securityToken, String appId) {
		getSponsorPayPoints(activity, securityToken, appId);
		getTapjoyPoints((TapjoyNotifier) activity);
	}

	public static void getSponsorPayPoints(Activity activity,
			String securityToken, String appId) {
		try {
			// A failed cast is a RuntimeException, so it is caught below and no coin request is
			// sent.
			SponsorPayPublisher.requestNewCoins(activity,
					(SPCurrencyServerListener) activity);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void showTapjoy(TapjoyNotifier activity) {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	public static void getTapjoyPoints(TapjoyNotifier activity) {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(activity);
	}

}
