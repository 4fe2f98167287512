package com.solbelor.bannerad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solbelor.util.BuildUtil;

import java.io.InputStream;
import java.net.URL;

public class BannerAd {

    /**
     * True while the game screen is alive; PushAdReceiver then leaves the process running.
     */
    public static boolean IS_RUNNING = false;

    /**
     * Downloads and decodes the image; null when that fails.
     */
    public static Bitmap getIcon(String iconLink) {
        try {
            // A bad link, a network error or undecodable data all end as null; decodeStream itself
            // returns null for data that is not an image.
            InputStream in = new URL(iconLink).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the store page of the game the more-games page was clicked on.
     */
    public static void submitClickFirstMore(Context ctx, String packageName) {
        String link = BuildUtil.isAmazonVersion()
                ? "http://www.amazon.com/gp/mas/dl/android?p=" + packageName
                : "market://details?id=" + packageName;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Needed when ctx is not an Activity, such as the application context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);
    }
}
