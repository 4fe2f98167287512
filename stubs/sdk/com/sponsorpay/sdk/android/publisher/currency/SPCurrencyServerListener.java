package com.sponsorpay.sdk.android.publisher.currency;

/**
 * Stand-in for the SponsorPay SDK (not served here): the coins callback the game screen implements.
 */
public interface SPCurrencyServerListener {
}
