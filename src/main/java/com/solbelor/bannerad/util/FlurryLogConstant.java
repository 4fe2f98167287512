/*
 * Holds string constants naming tracking events, grouped mostly as show and click pairs for each
 * ad format, plus enable-dialog, notification and email sign-up events. It also holds a key
 * constant. The class is abstract and has only static members, so it is used only through its
 * fields.
 */
package com.solbelor.bannerad.util;

public abstract class FlurryLogConstant {
    public static final String BANNER_AD_FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    /**
     * Three outcomes of the enable dialog: shown, accepted or denied.
     */
    public static final String USER_ENABLE_DIALOG_SHOW = "UserEnableDialogShow";
    public static final String USER_ENABLE_DIALOG_ACCEPT = "UserEnableDialogAccept";
    public static final String USER_ENABLE_DIALOG_DENY = "UserEnableDialogDeny";

    public static final String TV_AD_SHOW = "TvAdShow";
    public static final String TV_AD_CLICK = "TvAdClick";

    public static final String FEATURE_AD_SHOW = "FeatureAdShow";
    public static final String FEATURE_AD_CLICK = "FeatureAdClick";

    public static final String BANNER_AD_SHOW = "BannerAdShow";
    public static final String BANNER_AD_CLICK = "BannerAdClick";

    public static final String SLIDE_AD_ICON_SHOW = "SlideIconAdDisplay";
    public static final String SLIDE_AD_ICON_CLICK = "SlideIconAdClick";

    public static final String SLIDE_AD_BANNER_SHOW = "SlideBannerAdDisplay";
    public static final String SLIDE_AD_BANNER_CLICK = "SlideBannerAdClick";

    public static final String NOTIFICATION_LOG_EVENT = "ShowNotification";

    public static final String EMAIL_SIGNUP_SHOW = "EmailSignupShow";
    public static final String EMAIL_SIGNUP_CLICK = "EmailSignupClick";

}
