/*
 * Checks the shape of an e-mail address and records the outcome of the sign-up as boolean flags in
 * the default shared preferences. Success goes under SignUpActivity's key and a decline goes under
 * SIGN_UP_CANCELED.
 */
package com.solbelor.bannerad.signup;

import android.content.Context;

import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.util.regex.Pattern;

public class SignUpUtil {

    public static final String SIGN_UP_CANCELED = "sign_up_canceled";

    // something@something.tld, no spaces
    private static final Pattern MAIL_FORMAT = Pattern.compile("[^\\s@]+@[^\\s@]+\\.[^\\s@.]+");

    public static boolean matchMailFormat(String mail) {
        return mail != null && MAIL_FORMAT.matcher(mail).matches();
    }

    public static void SignUpSuccessful(Context ctx) {
        DefaultPreferenceUtil.setBoolean(ctx, SignUpActivity.HAS_SIGN_UP_SUCCESSFUL, true);
    }

    /**
     * Records that the user declined the sign-up.
     */
    public static void canceled(Context ctx) {
        DefaultPreferenceUtil.setBoolean(ctx, SIGN_UP_CANCELED, true);
    }
}
