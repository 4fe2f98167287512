/*
 * Reads device identifiers from Android's secure settings and its telephony service.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {

    /**
     * The ANDROID_ID secure setting, which Dancingflies sends as deviceId.
     */
    public static String getAndroidUniqueID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Needs READ_PHONE_STATE; null without a SIM.
     */
    public static String getIMSI(Context ctx) {
        // The IMSI is passed on to the ad server as the imsi parameter.
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }
}
