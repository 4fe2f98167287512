package com.solbelor.util;

/**
 * Build settings. The defaults are the free Google Play build; another build sets them before use.
 */
public class BuildUtil {

    public static final String BUILD_TYPE_GOOGLE = "google";

    public static final String BUILD_TYPE_AMAZON = "amazon";

    /**
     * Not final. isAmazonVersion reads it on every call, so a change takes effect at once.
     */
    public static String BUILD_TYPE = BUILD_TYPE_GOOGLE;

    public static String PAYMENT_PACKAGE = "";

    public static boolean isPaidBuild = false;

    public static boolean isNotificationDisabled = false;

    public static boolean isPaidMode() {
        return isPaidBuild;
    }

    public static boolean isAmazonVersion() {
        return BUILD_TYPE_AMAZON.equals(BUILD_TYPE);
    }

    public static boolean isNotificationDisable() {
        return isNotificationDisabled;
    }

    /**
     * The id= value of a store link, e.g. com.a.b for market://details?id=com.a.b&x=y; "" without one.
     */
    public static String extractPackageName(String marketLink) {
        // The first "id=" wins, even inside another name: ?xid=1&id=a gives 1. A null link throws.
        int start = marketLink.indexOf("id=");
        if (start < 0) {
            return "";
        }
        String packageName = marketLink.substring(start + 3);
        int end = packageName.indexOf('&');
        return end < 0 ? packageName : packageName.substring(0, end);
    }
}
