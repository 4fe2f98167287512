/*
 * Thin wrappers over the app's default SharedPreferences. Each getter returns its default value
 * when the key is absent, and each setter commits before it returns.
 */
package com.solbelor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences.
 */
public class DefaultPreferenceUtil {

    /**
     * Fetched on every call, so callers keep no preferences object, only a Context.
     */
    private static SharedPreferences get(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return get(ctx).getBoolean(key, defValue);
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return get(ctx).getInt(key, defValue);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return get(ctx).getString(key, defValue);
    }

    /**
     * commit writes synchronously, so a value set here is already visible to the next read; it
     * blocks the calling thread while it writes.
     */
    public static void setBoolean(Context ctx, String key, boolean value) {
        get(ctx).edit().putBoolean(key, value).commit();
    }

    public static void setInt(Context ctx, String key, int value) {
        get(ctx).edit().putInt(key, value).commit();
    }

    public static void setString(Context ctx, String key, String value) {
        get(ctx).edit().putString(key, value).commit();
    }
}
