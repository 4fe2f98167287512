/*
 * Writes log lines tagged "FelAd" at info or error level, but only while the static DEBUG flag,
 * false by default, is true.
 */
package com.solbelor.felad;

import android.util.Log;

public class FelDebug
{
    public static boolean DEBUG = false;
    public static void i(String content)
    {
        if( true == DEBUG)
        {
            Log.i("FelAd",content);
        }
    }

    public static void e(String content)
    {
        if( true  == DEBUG)
        {
            Log.e("FelAd",content);
        }
    }
}
