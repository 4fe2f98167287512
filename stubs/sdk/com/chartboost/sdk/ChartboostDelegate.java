package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost ad SDK (not served here): the callbacks the app's delegate answers.
 */
public interface ChartboostDelegate {
    boolean shouldRequestInterstitialsInFirstSession();

    boolean shouldRequestInterstitial(String location);

    boolean shouldDisplayInterstitial(String location);

    void didFailToLoadInterstitial(String location);

    void didDismissInterstitial(String location);

    void didCloseInterstitial(String location);

    void didClickInterstitial(String location);

    void didCacheInterstitial(String location);

    void didShowInterstitial(String location);

    boolean shouldDisplayLoadingViewForMoreApps();

    boolean shouldRequestMoreApps();

    boolean shouldDisplayMoreApps();

    void didFailToLoadMoreApps();

    void didCacheMoreApps();

    void didDismissMoreApps();

    void didCloseMoreApps();

    void didClickMoreApps();

    void didShowMoreApps();

    void didFailToLoadUrl(String url);
}
